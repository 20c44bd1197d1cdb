package gz.calrovia.weidong.ui.chart.highlight;

public class ChartHighlighter<T> {
}
