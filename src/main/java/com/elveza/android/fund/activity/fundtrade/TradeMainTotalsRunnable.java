/*
 * Writes a snapshot of portfolio totals into the trade main screen: the overall value, plus a
 * volume and a profit for each of the five product groups. Volumes and the overall value are
 * formatted with formatAmount, while each profit goes through the activity's setAmountText. All
 * numbers are copied into final fields by the constructor, so run shows the totals as they were
 * when the runnable was built. Views are looked up with findViewById only inside run.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.smb.R;

class TradeMainTotalsRunnable implements Runnable {
    final FundTradeMainActivity activity;
    /**
     * Together with totalValue, ten per-group figures are held, one volume and one profit for each
     * of five groups. None of them changes after construction.
     */
    final double totalValue;
    final double hqbTotalVol;
    final double hqbTotalProfit;
    final double dqbTotalVol;
    final double dqbTotalProfit;
    final double fundProductTotalVol;
    final double fundProductTotalProfit;
    final double licaiTotalVol;
    final double licaiTotalProfit;
    final double zsbTotalVol;
    final double zsbTotalProfit;

    TradeMainTotalsRunnable(FundTradeMainActivity fundTradeMainActivity, double totalValue, double hqbTotalVol, double hqbTotalProfit, double dqbTotalVol, double dqbTotalProfit, double fundProductTotalVol, double fundProductTotalProfit, double licaiTotalVol, double licaiTotalProfit, double zsbTotalVol, double zsbTotalProfit) {
        activity=fundTradeMainActivity;
        this.totalValue=totalValue;
        this.hqbTotalVol=hqbTotalVol;
        this.hqbTotalProfit=hqbTotalProfit;
        this.dqbTotalVol=dqbTotalVol;
        this.dqbTotalProfit=dqbTotalProfit;
        this.fundProductTotalVol=fundProductTotalVol;
        this.fundProductTotalProfit=fundProductTotalProfit;
        this.licaiTotalVol=licaiTotalVol;
        this.licaiTotalProfit=licaiTotalProfit;
        this.zsbTotalVol=zsbTotalVol;
        this.zsbTotalProfit=zsbTotalProfit;
    }

    @Override public void run()
    {
        //更新列表各项的总额
        ((TextView) activity.findViewById(R.id.textView_totalValue)).setText(FundTradeMainActivity.formatAmount(totalValue));
        ((TextView) activity.findViewById(R.id.textView_hqb_totalVol)).setText(FundTradeMainActivity.formatAmount(hqbTotalVol));
        // Profits go through setAmountText rather than formatAmount, so the activity decides how
        // each profit is rendered.
        activity.setAmountText((TextView) activity.findViewById(R.id.textView_hqb_totalProfit), hqbTotalProfit);
        ((TextView) activity.findViewById(R.id.textView_dqb_totalVol)).setText(FundTradeMainActivity.formatAmount(dqbTotalVol));
        activity.setAmountText((TextView) activity.findViewById(R.id.textView_dqb_totalProfit), dqbTotalProfit);
        ((TextView) activity.findViewById(R.id.textView_fundProduct_totalVol)).setText(FundTradeMainActivity.formatAmount(fundProductTotalVol));
        activity.setAmountText((TextView) activity.findViewById(R.id.textView_fundProduct_totalProfit), fundProductTotalProfit);
        ((TextView) activity.findViewById(R.id.textView_licai_totalVol)).setText(FundTradeMainActivity.formatAmount(licaiTotalVol));
        activity.setAmountText((TextView) activity.findViewById(R.id.textView_licai_totalProfit), licaiTotalProfit);
        ((TextView) activity.findViewById(R.id.textView_zsb_totalVol)).setText(FundTradeMainActivity.formatAmount(zsbTotalVol));
        activity.setAmountText((TextView) activity.findViewById(R.id.textView_zsb_totalProfit), zsbTotalProfit);
        // The layout_quanshang block shows only when the licai volume or profit is above zero. For
        // example, volume 0 with profit 12.5 shows it, while volume 0 with profit 0, or with
        // negative values only, hides it.
        View quansLayout = activity.findViewById(R.id.layout_quanshang);
        if (licaiTotalVol > 0 || licaiTotalProfit > 0) {
            // Visibility is set only when it differs from the wanted state, so reposting the same
            // totals leaves the view untouched.
            if (quansLayout.getVisibility() != View.VISIBLE) {
                quansLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (quansLayout.getVisibility() != View.GONE) {
                quansLayout.setVisibility(View.GONE);
            }
        }
    }
}
