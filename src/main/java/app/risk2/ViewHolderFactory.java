/*
 * Maps a RecyclerView view type to a holder. Each known type inflates its data-binding layout
 * against parent without attaching it, wraps the binding in a BindingItem together with a fixed
 * int per type, and puts that item in an AMRecyclerViewHolder. The factory keeps no state, so each
 * call inflates a fresh view.
 */
package app.risk2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.tencent.ioa.impl.databinding.ViewCardSdpBinding;
import com.tencent.ioa.impl.databinding.ViewDiagnosisCellBinding;
import com.tencent.ioa.impl.databinding.ViewDoubleLineSwitchAndSingleLineTextBinding;
import com.tencent.ioa.impl.databinding.ViewDoubleLineSwitchBinding;
import com.tencent.ioa.impl.databinding.ViewDoubleLineTextBinding;
import com.tencent.ioa.impl.databinding.ViewSingleLineIconBinding;
import com.tencent.ioa.main.ui.adapter.AMRecyclerViewHolder;

import app.binding.BindingItem;
import app.colors.LayoutRes2;

public class ViewHolderFactory {
    
    /**
     * Handles only the view types 2, 3, 4, 5, 6 and 401; any other value, such as 1 or 7, falls to
     * the default branch and returns null.
     */
    public static AMRecyclerViewHolder create(@NonNull ViewGroup parent, int viewType) {
        AMRecyclerViewHolder holder;
        switch (viewType) {
            case 3:
                // With attachToRoot set to false, parent only supplies layout params; RecyclerView
                // adds the holder's view to itself.
                ViewDoubleLineTextBinding binding2 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), LayoutRes2.view_double_line_text, parent, false);
                holder = new AMRecyclerViewHolder(new BindingItem(7, binding2));
                break;
            case 2:
                ViewSingleLineIconBinding binding21 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), LayoutRes2.view_single_line_icon, parent, false);
                holder = new AMRecyclerViewHolder(new BindingItem(21, binding21));
                break;
            case 4:
                ViewDoubleLineSwitchBinding binding3 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), LayoutRes2.view_double_line_switch, parent, false);
                holder = new AMRecyclerViewHolder(new BindingItem(11, binding3));
                break;
            case 5:
                ViewDoubleLineSwitchAndSingleLineTextBinding binding4 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), LayoutRes2.view_double_line_switch_and_single_line_text, parent, false);
                holder = new AMRecyclerViewHolder(new BindingItem(10, binding4));
                break;
            case 6:
                ViewDiagnosisCellBinding binding5 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), LayoutRes2.view_diagnosis_cell, parent, false);
                holder = new AMRecyclerViewHolder(new BindingItem(8, binding5));
                break;
            case 401:
                ViewCardSdpBinding binding6 = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), LayoutRes2.view_card_sdp, parent, false);
                holder = new AMRecyclerViewHolder(new BindingItem(20, binding6));
                break;
            default:
                // A null holder reaches the caller unchanged, so an unmapped view type surfaces
                // wherever the result is used.
                holder = null;
        }
        return holder;
    }
}
