package gz.calrovia.weidong.ui.chart.touch;

public class ChartScrollHelper {
}
