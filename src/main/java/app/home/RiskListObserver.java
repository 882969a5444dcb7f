/*
 * Puts each new risk list into the adapter by swapping its cards reference, then calls
 * notifyDataSetChanged, which rebinds every row.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.adapter.MainFragmentRiskCardAdpter;

import java.util.ArrayList;

public final class RiskListObserver implements Observer{
    public final MainFragmentRiskCardAdpter adapter;

    public RiskListObserver(MainFragmentRiskCardAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Object o) {
        ArrayList list = (ArrayList)o;
        adapter.cards = list;
        adapter.notifyDataSetChanged();
    }
}
