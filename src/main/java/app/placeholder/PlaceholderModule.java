package app.placeholder;

import app.component.Component;

import com.tencent.tmf.android.annotation.Module;

/**
 * Registers a module at priority 120 that does no work when detached.
 */
@Module(
        priority = 120
)
public class PlaceholderModule extends Component {
    @Override
    public void detach() {
        // do nothing
    }
}
