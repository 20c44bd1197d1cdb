package gz.calrovia.weidong.ui.view.shadow;

/** Colour, blur radius and offset of a drawn shadow (in pixels); setters chain. */
public class ShadowProperty {

    /**
     * All fields default to 0, which means a transparent colour and a zero offset.
     */
    private int shadowColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowProperty setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public ShadowProperty setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    /** Room the shadow needs around the shape on each side. */
    public int getShadowOffset() {
        // The larger of |dx| and |dy| is used on all four sides, rounded up. Example: radius 4, dx
        // 2, dy -3 gives ceil(4 + 3) = 7 px.
        return (int) Math.ceil(shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy)));
    }
}
