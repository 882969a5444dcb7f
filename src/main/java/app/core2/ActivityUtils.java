package app.core2;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class ActivityUtils {

    public static void setPageTitle(@NonNull Activity activity, @NonNull String title) {
        setPageTitle(activity, title);
    }

}
