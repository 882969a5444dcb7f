/*
 * Holds the ViewItemProvider list in a fixed order: scale type, text, view group, then list
 * inspectors. Each registry instance builds its own list.
 */
package app.viewitem;

import app.inspector.ListInspector;
import app.inspector.ScaleTypeInspector;
import app.inspector.TextInspector;
import app.inspector.ViewGroupInspector;

import java.util.ArrayList;
import java.util.List;

public final class ProviderRegistry {

    public List<ViewItemProvider> providers = new ArrayList<ViewItemProvider>() {{
        this.add(new ScaleTypeInspector());
        this.add(new TextInspector());
        this.add(new ViewGroupInspector());
        this.add(new ListInspector());
    }};
}
