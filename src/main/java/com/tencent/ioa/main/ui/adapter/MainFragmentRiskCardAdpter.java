/*
 * Shows ScanInfo risk cards in two layouts. A card with a non-empty description gets view type 0
 * and the layout with an action button, while a null or empty description gets type 1 and the
 * plain layout. onCreateViewHolder inflates the data-binding layout for the type. onBindViewHolder
 * sets the card on the binding and, for button rows, attaches a RiskButtonClickListener that holds
 * that holder and card.
 */
package com.tencent.ioa.main.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ioa.impl.databinding.LayoutMainCardRiskItemBinding;
import com.tencent.ioa.impl.databinding.LayoutMainCardRiskItemWithButtonBinding;

import antivirus.config.ScanInfo;
import app.colors.LayoutRes2;
import app.risk2.RiskButtonClickListener;

import java.util.ArrayList;

public class MainFragmentRiskCardAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ScanInfo> cards;
    public RiskCardCallback listener;

    /**
     * The list is kept by reference, not copied, so changes to it show only after the caller
     * notifies the adapter.
     */
    public MainFragmentRiskCardAdpter(ArrayList<ScanInfo> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        ScanInfo card = cards.get(position);
        // Type 0 must stay the button layout, because onCreateViewHolder inflates its layouts by
        // these same numbers.
        if(card.description==null || card.description.equals("")){
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class made in onCreateViewHolder, so each card binds to
        // the layout its view type chose. A new listener is set on every bind, replacing any
        // listener left from the card this recycled view showed before.
        if(holder instanceof ViewHolderWithButton) {
            ViewHolderWithButton viewHolder = (ViewHolderWithButton) holder;
            ScanInfo card = cards.get(position);
            viewHolder.binding.setItem(card);
            viewHolder.binding.actionButton.setOnClickListener(new RiskButtonClickListener(viewHolder, card));
        }else{
            ViewHolderWithoutButton viewHolder = (ViewHolderWithoutButton) holder;
            ScanInfo card = cards.get(position);
            viewHolder.binding.setItem(card);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(viewType==0) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            LayoutMainCardRiskItemWithButtonBinding binding =
                    DataBindingUtil.inflate(inflater, LayoutRes2.layout_main_card_risk_item_with_button, viewGroup, false);

            return new ViewHolderWithButton(binding.getRoot(), binding);
        }else{
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            LayoutMainCardRiskItemBinding binding =
                    DataBindingUtil.inflate(inflater, LayoutRes2.layout_main_card_risk_item, viewGroup, false);
            return new ViewHolderWithoutButton(binding.getRoot(), binding);
        }
    }

    public class ViewHolderWithButton extends RecyclerView.ViewHolder {
        public final LayoutMainCardRiskItemWithButtonBinding binding;
        /**
         * Lets code that holds only this holder reach the enclosing adapter and its cards.
         */
        public final MainFragmentRiskCardAdpter adapter = MainFragmentRiskCardAdpter.this;

        public ViewHolderWithButton(@NonNull View itemView, LayoutMainCardRiskItemWithButtonBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }

    public class ViewHolderWithoutButton extends RecyclerView.ViewHolder {
        public final LayoutMainCardRiskItemBinding binding;

        public ViewHolderWithoutButton(@NonNull View itemView, LayoutMainCardRiskItemBinding binding) {
            super(itemView);
            this.binding = binding;
        }
    }

    public interface RiskCardCallback {

    }

}
