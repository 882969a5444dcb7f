/*
 * Drives the main header: a title text, two images loaded from URLs, a status button and a
 * background view shown by a footer flag. The status button's icon, text, loading state and action
 * label follow a scan status and a risk count. Setters store a value, OR one bit into mDirtyFlags
 * under the lock, notify and request a rebind. executeBindings snapshots and clears the bits and
 * rewrites only the views tied to them. The action label also depends on the signed-in user's
 * avatar, fetched from the login service through ServiceManager each time the status group
 * rebinds.
 */
package com.tencent.ioa.impl.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.view.ImageTextButton;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth.LoginView;

import app.auth2.CommonUtils;

import app.colors.DrawableIds;
import app.colors.ViewIds;
import app.colors.StringRes;

import enums.LocalStore;

public class LayoutMainHeaderBindingImpl extends LayoutMainHeaderBinding {

    /**
     * Maps two view ids to binding slots 6 and 7, so mapBindings also collects those views by id
     * rather than by a binding tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.main_header_setting, 6);
        sViewsWithIds.put(ViewIds.main_header_scan, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleView;
    // one bit per variable; 0x80 requests a full rebind
    public long mDirtyFlags = -1L;

    /**
     * mapBindings fills eight slots: 0 root layout, 1 top image, 2 title text, 3 top title
     * background, 4 bottom image, 5 status button, 6 setting button, 7 scan button.
     */
    public LayoutMainHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private LayoutMainHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots are reordered to match the superclass parameter order: bottom image, top image,
        // scan, setting, status, background.
        super(bindingComponent, root, 0, (ImageView) bindings[4],
                (ImageView) bindings[1], (ImageView) bindings[7], (ImageView) bindings[6],
                (ImageTextButton) bindings[5], (ImageView) bindings[3]);
        // Tags are cleared only on tag-located views. The setting and scan buttons came in by id
        // through sViewsWithIds.
        this.bottomImage.setTag(null);
        this.topImage.setTag(null);
        this.statusButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.topTitleBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is contained in every mask in executeBindings (0x8c, 0x84, 0xa0, 0x90, 0xc0,
            // 0x81), so this one bit rebinds every view.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (28 == variableId) {
            String subtitle = (String) variable;
        }
        else if (14 == variableId) {
            setTitle((String) variable);
        }
        else if (1 == variableId) {
            setStatus((MainFragment.ScanStatus) variable);
        }
        else if (19 == variableId) {
            setRiskCount((Integer) variable);
        }
        else if (12 == variableId) {
            setBottomImageUrl((String) variable);
        }
        else if (29 == variableId) {
            setShowFooter((Boolean) variable);
        }
        else if (13 == variableId) {
            setTopImageUrl((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
    }

    @Override
    public void setStatus(@Nullable MainFragment.ScanStatus status) {
        // Bits per setter: title 0x1, status 0x4, risk count 0x8, bottom URL 0x10, footer 0x20,
        // top URL 0x40.
        this.status = status;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setRiskCount(@Nullable Integer riskCount) {
        this.riskCount = riskCount;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setTopImageUrl(@Nullable String topImageUrl) {
        this.topImageUrl = topImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setShowFooter(@Nullable Boolean showFooter) {
        this.showFooter = showFooter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setBottomImageUrl(@Nullable String bottomImageUrl) {
        this.bottomImageUrl = bottomImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and zeroed in one locked step, so setters called during the pass set
        // their bits again for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = this.title;
        MainFragment.ScanStatus status = this.status;
        Integer riskCount = this.riskCount;
        String bottomImageUrl = this.bottomImageUrl;
        Boolean showFooter = this.showFooter;
        String topImageUrl = this.topImageUrl;
        String operButtonText = null;
        int footerVisibility = 0;
        boolean detecting;
        int statusIcon;
        String statusText;

        // 0x8c covers status, risk count or full rebind, because the icon and status text depend
        // on both values. The nested 0x84 test (status or full only) limits the login-service
        // lookup and the action label to status changes. A risk-count-only pass leaves detecting
        // false and the label null, which has no effect because the 0x84 block below is skipped
        // then too.
        if ((dirtyFlags & 0x8cL) != 0) {
            if ((dirtyFlags & 0x84L) != 0) {
                String avatar = ServiceManager.with(ContextHolder.context).getService(LoginView.class)
                        .getUserInfo().avatar;
                // for the safe and "none" states the operation button text is left empty
                boolean hideOperButton = LocalStore.ContentChecker.check(avatar);
                // Ordinal 1 always shows the risk label. Ordinals 2 and 3 show their labels unless
                // the check on the avatar returns true, in which case the label is empty. Every
                // other ordinal gets an empty label.
                switch (status.ordinal()) {
                    case 1:
                        operButtonText = ContextHolder.application.getString(StringRes.main_fragment_mtd_oper_btn_risk);
                        break;
                    case 2:
                        operButtonText = hideOperButton ? ""
                                : ContextHolder.application.getString(StringRes.main_fragment_mtd_oper_btn_safe);
                        break;
                    case 3:
                        operButtonText = hideOperButton ? ""
                                : ContextHolder.application.getString(StringRes.main_fragment_mtd_oper_btn_none);
                        break;
                    default:
                        operButtonText = "";
                        break;
                }
                detecting = (status) == (MainFragment.ScanStatus.DETECTING);
            } else {
                detecting = false;
            }
            // safeUnbox turns a null risk count into 0.
            int riskCountValue = ViewDataBinding.safeUnbox(riskCount);
            switch (status.ordinal()) {
                case 1:
                    statusIcon = DrawableIds.ic_caution;
                    break;
                case 2:
                    statusIcon = DrawableIds.ic_safe;
                    break;
                case 3:
                    statusIcon = DrawableIds.logo_small;
                    break;
                default:
                    statusIcon = 0;
                    break;
            }
            // For ordinal 1 the count is prefixed to the tip string. A riskCount of 3 gives "3"
            // followed by main_mtd_risk_tips, and a null count gives "0" followed by it.
            switch (status.ordinal()) {
                case 0:
                    statusText = ContextHolder.application.getString(StringRes.main_mtd_tracing);
                    break;
                case 1:
                    statusText = riskCountValue + ContextHolder.application.getString(StringRes.main_mtd_risk_tips);
                    break;
                case 2:
                    statusText = ContextHolder.application.getString(StringRes.main_mtd_device);
                    break;
                case 3:
                    statusText = ContextHolder.application.getString(StringRes.main_mtd_center);
                    break;
                default:
                    statusText = "";
                    break;
            }
        } else {
            // These defaults are never applied, because every view write that uses them sits under
            // a mask this branch has already ruled out.
            statusText = null;
            operButtonText = null;
            detecting = false;
            statusIcon = 0;
        }
        // 0xa0 is the footer bit plus the full-rebind bit. safeUnbox maps a null showFooter to
        // false, so the view stays GONE until the flag is set to true.
        if ((dirtyFlags & 0xa0L) != 0) {
            boolean showFooterValue = ViewDataBinding.safeUnbox(showFooter);
            if((dirtyFlags & 0xa0L) != 0) {
                if(showFooterValue) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            footerVisibility = ((showFooterValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Image loading is split by URL, so a change to one URL does not reload the other image.
        if ((dirtyFlags & 0x90L) != 0) {
            CommonUtils.loadImage(this.bottomImage, bottomImageUrl);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            CommonUtils.loadImage(this.topImage, topImageUrl);
        }
        // Icon and text rebind on status or risk-count changes, but the loading state and action
        // label rebind only on status changes, matching where they were computed.
        if ((dirtyFlags & 0x8cL) != 0) {
            ImageTextButton.bindImage(this.statusButton, statusIcon);
            ImageTextButton.bindText(this.statusButton, statusText);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            ImageTextButton.bindLoading(this.statusButton, detecting);
            ImageTextButton.bindOperBtn(this.statusButton, operButtonText);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // The footer flag drives the visibility of topTitleBackground.
        if ((dirtyFlags & 0xa0L) != 0) {
            this.topTitleBackground.setVisibility(footerVisibility);
        }
    }
}
