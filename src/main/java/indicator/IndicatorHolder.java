package indicator;

import com.tencent.tmf.sysweb.api.ui.AbsIndicatorView;

/**
 * Holds the progress indicator of a web view (see WebViewLayout.addProgressIndicator).
 */
public class IndicatorHolder {

    public final AbsIndicatorView indicator;

    public IndicatorHolder(AbsIndicatorView indicator) {
        this.indicator = indicator;
    }
}
