package gz.calrovia.weidong.logic.sportitem.manager;

/**
 * 运动项目的关注者<br/>
 * <b>注意:</b>如果实现了该接口，注意在释放时调用{@link SportItemManager#removeSportItemObserver(SportItemObserver)}
 * <br/>
 *
 */
public interface SportItemObserver
{
    /**
     * 运动项目发生改变
     */
    public void onSportItemStateChanged();
}
