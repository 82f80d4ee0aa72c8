/*
 * Holds a monthly income response in three levels: the month and its total, a list of per-day
 * summaries, and within each day a list of single income entries with time, piecework name and
 * amount. All values are kept as strings, and nothing here parses or sums them.
 */
package cn.vallarix.piecework.android.bean;

import java.util.List;

public class IncomeBeanList {
    public String incomeMonth;
    public String incomeMonthly;
    public List<IncomeBean> dailySummaryList;
    public String resultCode;
    public String resultMesg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMesg() {
        return resultMesg;
    }

    public void setResultMesg(String resultMesg) {
        this.resultMesg = resultMesg;
    }

    public String getIncomeMonth() {
        return incomeMonth;
    }

    public void setIncomeMonth(String incomeMonth) {
        this.incomeMonth = incomeMonth;
    }

    public String getIncomeMonthly() {
        return incomeMonthly;
    }

    public void setIncomeMonthly(String incomeMonthly) {
        this.incomeMonthly = incomeMonthly;
    }

    /**
     * The accessor is named getDaySummaryList while the field is dailySummaryList; both refer to
     * the same list.
     */
    public List<IncomeBean> getDaySummaryList() {
        return dailySummaryList;
    }

    public void setDaySummaryList(List<IncomeBean> daySummaryList) {
        this.dailySummaryList = daySummaryList;
    }

    public class IncomeDetail{
        public String incomeTime;
        public String pieceworkName;
        public String income;
    }

    /**
     * One day: incomeDay with its total incomeDaily and the single entries in dailyIncomeList.
     */
    public class IncomeBean{
        public String incomeDay;
        public String incomeDaily;
        public List<IncomeDetail> dailyIncomeList;
    }
}
