/*
 * Builds weekly glucose report rows in a started Android service. onStart launches one worker
 * thread, which walks backward one week at a time from the time
 * DateUtils.getLongOfLatestDayOfWeek(1) returns. For each week it queries class 1 readings, split
 * into subclasses 1 to 4, for that week and the week before, then inserts or updates a week report
 * holding a text summary and a 0–3 level. The walk stops at the first week where neither window
 * has a class 1 reading. The worker then saves the current time as the latest report time and
 * calls stopSelf. Each summary section needs at least three readings in its subclass.
 */
package com.lorrono.glubuddy.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.db.adapter.MainDBAdapter;
import com.lorrono.glubuddy.db.adapter.ShareDBAdapter;
import com.lorrono.glubuddy.model.DataModel;
import com.lorrono.glubuddy.model.ReportModel;
import com.lorrono.glubuddy.model.ReportStateModel;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.po.ReportItem2;
import com.lorrono.glubuddy.utils.AnalysisUtils;
import com.lorrono.glubuddy.utils.DateUtils;
import com.lorrono.glubuddy.utils.GluEnvironment;

import java.util.List;

/**
 * 制作周报表的服务
 * 
 * 将数据库中所有符合条件的数据生成报表，记录此次生成时间
 */
public class MakeWeekReportService extends Service {
    /**
     * Log tag for the verbose messages written while building report text and checking ranges.
     */
    private static final String TAG = "BloodGlucose.MakeWeekReportService";

    private DataModel           dataModel;
    private ReportModel         reportModel;
    private ReportStateModel    reportStateModel;
    private MainDBAdapter       mainDBAdapter;
    private ShareDBAdapter      shareDBAdapter;

    /**
     * One worker per service instance, created in onCreate and started at most once from onStart.
     */
    private MakeWeekReportThread makeWeekReportThread;

    /**
     * Binding is not offered; the service is only started, and it stops itself when the worker
     * finishes.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only builds the worker here; starting it is left to onStart so that the start request
     * triggers the report pass.
     */
    @Override
    public void onCreate() {
        initThread();
    }

    @Override
    public void onDestroy() {

        // Closes the main database adapter through its static close method when the service is
        // torn down, which follows the worker's stopSelf call.
        MainDBAdapter.close();
    }

    /**
     * Android's default onStartCommand forwards to this method, so every start request reaches the
     * check below.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // Starts the worker on the first start request. Requests arriving after start(), even
        // before run() has begun, find isRunning true and do nothing.
        if (!makeWeekReportThread.isRunning()) {
            makeWeekReportThread.start();
        }
    }

    /**
     * The service passes itself as the Context; the worker's constructor casts it back to Service
     * for stopSelf.
     */
    private void initThread() {
        makeWeekReportThread = new MakeWeekReportThread(this);
    }

    /**
     * Worker that runs a small state machine: the ready state builds every pending week report
     * once and then switches to exit, and the exit state stops the service and ends run().
     */
    private class MakeWeekReportThread extends Thread {
        /**
         * Initial state: doReady builds the reports and then moves to STATE_EXIT.
         */
        private static final int STATE_READY = 1;
        /**
         * Final state: doExit stops the service and run() returns.
         */
        private static final int STATE_EXIT = 2;

        /**
         * Used for resource strings and for every model and database call made while building
         * reports.
         */
        private Context          context;
        /**
         * The same object as context, kept as a Service so doExit and doUnknown can call stopSelf.
         */
        private Service          service;
        /**
         * Set once at the top of run() and never cleared.
         */
        private boolean          isRunning;
        /**
         * Read by the run loop on each pass and changed only by setState, which this same thread
         * calls from doReady.
         */
        private int              state;

        public MakeWeekReportThread(Context context) {
            super();
            this.context = context;
            // The cast requires the Context to be a Service; any other Context would throw
            // ClassCastException here.
            service = (Service) this.context;
            this.state = STATE_READY;
            this.isRunning = false;
        }

        public boolean isRunning() {
            // isAlive covers the time between start() and run() setting the flag.
            return isRunning || isAlive();
        }

        /**
         * Normal sequence: STATE_READY runs doReady once, doReady sets STATE_EXIT, the thread
         * pauses 300 ms, the next pass sees STATE_EXIT, calls doExit and returns. The ready body
         * therefore runs a single time per thread unless it throws.
         */
        @Override
        public void run() {
            // Because this flag never returns to false, isRunning() stays true after run() ends,
            // so onStart never calls start() a second time on this finished Thread, which Java
            // would reject with IllegalThreadStateException.
            isRunning = true;
            while (true) {
                switch (state) {
                    case STATE_READY:
                        doReady();

                        try {
                            // Short pause before the loop re-reads the state; an interrupt is only
                            // printed, and the loop still moves on to the exit state.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case STATE_EXIT:
                        doExit();
                        return;
                    // Any state other than the two constants also stops the service and ends the
                    // thread.
                    default:
                        doUnknown();
                        return;
                }
            }
        }

        /**
         * Only doReady calls this, on the worker thread itself, so the run loop sees the new value
         * on its next pass.
         */
        private void setState(int state) {
            this.state = state;
        }

        /**
         * Makes one backward pass over the weeks, inserting or updating one week report per week
         * that has data. It then records the time of this pass and hands control to the exit
         * state.
         */
        private void doReady() {
            ReportStateModel.getLatestMakeReport(context);
            // Used as the end of the newest week window; each loop pass moves both window ends
            // back by one week from here.
            long monday = DateUtils.getLongOfLatestDayOfWeek(1);
            long etime;
            long stime;

            // Example: if monday is M, the first window runs from M − 604,800,000 to M and the
            // second from M − 1,209,600,000 to M − 604,800,000. The product 7*24*60*60*1000 is
            // computed as an int (604,800,000, under Integer.MAX_VALUE 2,147,483,647) and widened
            // when subtracted from the long. The loop has no test of its own and ends only at one
            // of the two breaks below.
            for (etime = monday, stime = etime - 7 * 24 * 60 * 60 * 1000; true; etime = stime, stime = etime - 7 * 24
                    * 60 * 60 * 1000) {// 每周制作一次
                // 查询等于此日期的周模型，是否已经制作了
                ReportItem2 rItem = ReportModel.getWeekByEndDateTag(context, DateUtils.getStringWithStyle(
                        "yyyy-MM-dd", etime));

                // Class 1 readings for this window across all subclasses decide only whether the
                // week counts as having data. The four subclass lists below feed the fasting (1),
                // ac (2), one-hour (3) and two-hour (4) sections and the stage functions of the
                // same names.
                List<DataItem4> tDataList_glu = DataModel.queryBetweenDate_Class(context, etime, stime,
                        1);
                List<DataItem4> tDataList_fas_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime,
                        stime, 1,
                        1);
                List<DataItem4> tDataList_ac_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime,
                        stime, 1,
                        2);
                List<DataItem4> tDataList_one_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime,
                        stime, 1,
                        3);
                List<DataItem4> tDataList_two_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime,
                        stime, 1,
                        4);

                // The same five queries for the week before this window. These are also the lists
                // the next loop pass uses as its own week, since both window ends step back by
                // exactly seven days.
                List<DataItem4> lDataList_glu = DataModel.queryBetweenDate_Class(context, etime
                        - 7 * 24 * 60 * 60 * 1000, stime - 7 * 24 * 60 * 60 * 1000,
                        1);
                List<DataItem4> lDataList_fas_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime
                        - 7 * 24 * 60 * 60 * 1000, stime - 7 * 24 * 60 * 60 * 1000,
                        1,
                        1);
                List<DataItem4> lDataList_ac_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime
                        - 7 * 24 * 60 * 60 * 1000, stime - 7 * 24 * 60 * 60 * 1000,
                        1,
                        2);
                List<DataItem4> lDataList_one_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime
                        - 7 * 24 * 60 * 60 * 1000, stime - 7 * 24 * 60 * 60 * 1000,
                        1,
                        3);
                List<DataItem4> lDataList_two_glu = DataModel.queryBetweenDate_Class_Subclass(context, etime
                        - 7 * 24 * 60 * 60 * 1000, stime - 7 * 24 * 60 * 60 * 1000,
                        1,
                        4);

                // A week with no stored report is inserted, and one that already has a report is
                // updated. Either way, the week is processed only if this window or the previous
                // one has at least one class 1 reading.
                if (rItem == null) {
                    // 该周模型没制作，且该校验日期内用血糖数据，则制作该周模型，并插入到周模型数据库内。
                    if ((tDataList_glu != null && tDataList_glu.size() != 0)
                            || (lDataList_glu != null && lDataList_glu.size() != 0)) {
                        String reportContent = getReportContent(lDataList_fas_glu,
                                lDataList_ac_glu, lDataList_one_glu, lDataList_two_glu,
                                tDataList_fas_glu, tDataList_ac_glu,
                                tDataList_one_glu, tDataList_two_glu, etime);
                        // The level looks only at this week's subclass lists; it is 0 when none of
                        // them reaches three readings.
                        int level = getThisWeekGluTotalLevel(tDataList_fas_glu,
                                tDataList_ac_glu, tDataList_one_glu, tDataList_two_glu);

                        // A null text skips the insert, but the loop still moves on to the earlier
                        // week.
                        if (reportContent != null) {
                            ReportModel.insert(
                                    context,
                                    ReportModel.getContentValues(ReportItem2.TYPE_WEEK, reportContent,
                                            stime, etime,
                                            DateUtils.getStringWithStyle("yyyy-MM-dd", stime),
                                            DateUtils.getStringWithStyle("yyyy-MM-dd", etime),
                                            level));
                        }
                    }
                    else {
                        // Neither window has a class 1 reading, so the backward walk ends at this
                        // gap; older weeks beyond it are not visited on this pass.
                        break;
                    }
                }
                else {
                    // 已经存在该周模型，且该校验日期内用血糖数据，则更新该周模型。
                    if ((tDataList_glu != null && tDataList_glu.size() != 0)
                            || (lDataList_glu != null && lDataList_glu.size() != 0)) {
                        String reportContent = getReportContent(lDataList_fas_glu,
                                lDataList_ac_glu, lDataList_one_glu, lDataList_two_glu,
                                tDataList_fas_glu, tDataList_ac_glu,
                                tDataList_one_glu, tDataList_two_glu, etime);
                        int level = getThisWeekGluTotalLevel(tDataList_fas_glu,
                                tDataList_ac_glu, tDataList_one_glu, tDataList_two_glu);
                        if (reportContent != null) {

                            ReportModel.update(
                                    context,
                                    rItem.get_id(),
                                    ReportModel.getContentValues(ReportItem2.TYPE_WEEK, reportContent,
                                            stime, etime,
                                            DateUtils.getStringWithStyle("yyyy-MM-dd", stime),
                                            DateUtils.getStringWithStyle("yyyy-MM-dd", etime),
                                            level));
                        }
                    }
                    else {
                        // Same stop condition as the insert branch: the first week going back with
                        // no class 1 reading in either window ends the walk.
                        break;
                    }
                }
            }

            // Reached only after one of the breaks, so the saved time marks a completed backward
            // pass.
            ReportStateModel.setLatestMakeReport(context, DateUtils.getLongNow());

            // Hands control back to run(), which stops the service on its next loop pass.
            setState(STATE_EXIT);
        }

        /**
         * stopSelf asks Android to stop this started service, which leads to onDestroy; run() then
         * returns.
         */
        private void doExit() {
            service.stopSelf();
        }

        /**
         * Unexpected state values end the same way as a normal exit.
         */
        private void doUnknown() {
            service.stopSelf();
        }

        /**
         * 获取生成的周模型
         * 
         */
        private String getReportContent(List<DataItem4> lastdataList_fas_glu,
                List<DataItem4> lastdataList_ac_glu, List<DataItem4> lastdataList_one_glu,
                List<DataItem4> lastdataList_two_glu, List<DataItem4> thisdataList_fas_glu,
                List<DataItem4> thisdataList_ac_glu, List<DataItem4> thisdataList_one_glu,
                List<DataItem4> thisdataList_two_glu, long etime) {
           
            // Picks one of three results. If the previous week has fewer than three readings in
            // every subclass, it returns the single-week text. If only this week is that thin, it
            // returns the not-enough-data string. Otherwise it returns the full text with
            // week-over-week mean comparisons.
            String content = null;

            // The single & evaluates all four tests, which is harmless because each has its own
            // null check. Example: previous-week sizes 2, 0, null and 1 make every test true, so
            // the single-week version is used.
            if ((lastdataList_fas_glu == null || lastdataList_fas_glu.size() < 3) //最低三个点
                    & (lastdataList_ac_glu == null || lastdataList_ac_glu.size() < 3)
                    & (lastdataList_one_glu == null || lastdataList_one_glu.size() < 3)
                    & (lastdataList_two_glu == null || lastdataList_two_glu.size() < 3)) {//如果上次全部少于3个点

                // With no usable previous week, the text is built from this week alone and has no
                // mean comparison.
                String thisReportContent = getReportContent(thisdataList_fas_glu,
                        thisdataList_ac_glu, thisdataList_one_glu, thisdataList_two_glu, etime);
                content = thisReportContent;

            }
            else {
                // Reached only when some previous-week subclass had three or more readings, so the
                // not-enough message here is about this week alone.
                if ((thisdataList_fas_glu == null || thisdataList_fas_glu.size() < 3) //最低三个点
                        & (thisdataList_ac_glu == null || thisdataList_ac_glu.size() < 3)
                        & (thisdataList_one_glu == null || thisdataList_one_glu.size() < 3)
                        & (thisdataList_two_glu == null || thisdataList_two_glu.size() < 3)) {//这次全部少于三个点
                    Log.v(TAG, "last_ok,this_wrong");

                    content = context.getResources()
                            .getString(R.string.data_not_enough_for_report_not);

                }
                else {
                    // Turns the 0–3 level of this week into the opening phrase of the report.
                    String thisState = getThisWeekGluTotalState(thisdataList_fas_glu,
                            thisdataList_ac_glu, thisdataList_one_glu, thisdataList_two_glu);

                    // Reading values in list order; each lines up by index with the matching time
                    // array below.
                    double[] fvalues = getValues(thisdataList_fas_glu);
                    double[] avalues = getValues(thisdataList_ac_glu);
                    double[] ovalues = getValues(thisdataList_one_glu);
                    double[] tvalues = getValues(thisdataList_two_glu);

                    // Times are measured from etime minus seven days, which is this window's
                    // start. A reading halfway through this week maps to 0.5.
                    double[] dfvalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            thisdataList_fas_glu);
                    double[] davalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            thisdataList_ac_glu);
                    double[] dovalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            thisdataList_one_glu);
                    double[] dtvalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            thisdataList_two_glu);

                    double[] lfvalues = getValues(lastdataList_fas_glu);
                    double[] lavalues = getValues(lastdataList_ac_glu);
                    double[] lovalues = getValues(lastdataList_one_glu);
                    double[] ltvalues = getValues(lastdataList_two_glu);

                    double[] ldfvalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            lastdataList_fas_glu);
                    double[] ldavalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            lastdataList_ac_glu);
                    double[] ldovalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            lastdataList_one_glu);
                    double[] ldtvalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                            lastdataList_two_glu);

                    // This week's means serve three uses: the normal-range check, the comparison
                    // with last week and, together with the time means, the coefficients.
                    double fave = AnalysisUtils.getAVE(fvalues);
                    double aave = AnalysisUtils.getAVE(avalues);
                    double oave = AnalysisUtils.getAVE(ovalues);
                    double tave = AnalysisUtils.getAVE(tvalues);

                    double dfave = AnalysisUtils.getAVE(dfvalues);
                    double daave = AnalysisUtils.getAVE(davalues);
                    double doave = AnalysisUtils.getAVE(dovalues);
                    double dtave = AnalysisUtils.getAVE(dtvalues);

                    // Previous-week means are used only for the week-over-week comparison.
                    double lfave = AnalysisUtils.getAVE(lfvalues);
                    double laave = AnalysisUtils.getAVE(lavalues);
                    double loave = AnalysisUtils.getAVE(lovalues);
                    double ltave = AnalysisUtils.getAVE(ltvalues);

                    AnalysisUtils.getAVE(ldfvalues);
                    AnalysisUtils.getAVE(ldavalues);
                    AnalysisUtils.getAVE(ldovalues);
                    AnalysisUtils.getAVE(ldtvalues);

                    // Sums of squares of this week's values feed R only; the time sums below feed
                    // both B and R.
                    double fsum = AnalysisUtils.getSumX2(fvalues);
                    double asum = AnalysisUtils.getSumX2(avalues);
                    double osum = AnalysisUtils.getSumX2(ovalues);
                    double tsum = AnalysisUtils.getSumX2(tvalues);

                    double dfsum = AnalysisUtils.getSumX2(dfvalues);
                    double dasum = AnalysisUtils.getSumX2(davalues);
                    double dosum = AnalysisUtils.getSumX2(dovalues);
                    double dtsum = AnalysisUtils.getSumX2(dtvalues);

                    AnalysisUtils.getSumX2(lfvalues);
                    AnalysisUtils.getSumX2(lavalues);
                    AnalysisUtils.getSumX2(lovalues);
                    AnalysisUtils.getSumX2(ltvalues);

                    // Sums of time × value products per subclass, the cross term both coefficients
                    // need.
                    double d_fsum = AnalysisUtils.getSumXY(dfvalues, fvalues);
                    double d_asum = AnalysisUtils.getSumXY(davalues, avalues);
                    double d_osum = AnalysisUtils.getSumXY(dovalues, ovalues);
                    double d_tsum = AnalysisUtils.getSumXY(dtvalues, tvalues);

                    // B and R per subclass come from the sums above, the means and this week's
                    // list size. getTrend then reads R as strength of correlation with time and B
                    // against a stability bound.
                    double fb = AnalysisUtils.getCoefficientsB(d_fsum, dfsum, dfave, fave,
                            thisdataList_fas_glu.size());
                    double fr = AnalysisUtils.getCoefficientsR(d_fsum, dfsum, fsum, dfave, fave,
                            thisdataList_fas_glu.size());
                    double ab = AnalysisUtils.getCoefficientsB(d_asum, dasum, daave, aave,
                            thisdataList_ac_glu.size());
                    double ar = AnalysisUtils.getCoefficientsR(d_asum, dasum, asum, daave, aave,
                            thisdataList_ac_glu.size());
                    double ob = AnalysisUtils.getCoefficientsB(d_osum, dosum, doave, oave,
                            thisdataList_one_glu.size());
                    double or = AnalysisUtils.getCoefficientsR(d_osum, dosum, osum, doave, oave,
                            thisdataList_one_glu.size());
                    double tb = AnalysisUtils.getCoefficientsB(d_tsum, dtsum, dtave, tave,
                            thisdataList_two_glu.size());
                    double tr = AnalysisUtils.getCoefficientsR(d_tsum, dtsum, tsum, dtave, tave,
                            thisdataList_two_glu.size());

                    // One trend phrase per subclass, even for subclasses whose section is left out
                    // because they have fewer than three readings.
                    String fTrend = getTrend(fb, fr);
                    String aTrend = getTrend(ab, ar);
                    String oTrend = getTrend(ob, or);
                    String tTrend = getTrend(tb, tr);

                    // Null when the mean lies within that subclass's normal bounds, and the text
                    // then leaves out the range clause.
                    String fRange = getFasGlucoseRange(fave);
                    String aRange = getAcGlucoseRange(aave);
                    String oRange = getOneGlucoseRange(oave);
                    String tRange = getTwoGlucoseRange(tave);

                    // The previous mean goes first; the phrase describes this week relative to
                    // last week.
                    String fMeanCompare = getMeanCompare(lfave, fave);
                    String aMeanCompare = getMeanCompare(laave, aave);
                    String oMeanCompare = getMeanCompare(loave, oave);
                    String tMeanCompare = getMeanCompare(ltave, tave);

                    // The language_state resource picks the layout. The "CN" value gets full-width
                    // punctuation with no spaces and a this_week fallback; any other value gets
                    // ASCII "; " and ", " separators with spaces after the labels.
                    if (getResources().getString(R.string.language_state).equals("CN")) {
                        StringBuilder strbuilder = new StringBuilder();
                        // The sentence opens with the R.string.you text followed by the weekly
                        // state phrase.
                        strbuilder.append(context.getResources().getString(R.string.you));

                        if (thisState != null) {
                            strbuilder.append(thisState).append("；");
                        }
                        else {
                            strbuilder.append(context.getResources().getString(R.string.this_week));
                        }

                        // Count is 0 or 1 and marks whether a section has already been written, so
                        // "；" appears only between sections. Example: if only fasting and one-hour
                        // qualify, the ac and two-hour blocks add nothing and the text reads
                        // fasting…；one-hour….
                        int count = 0;

                        // Each section requires three or more readings this week, the same
                        // threshold as the thin-data checks. A section is label, mean comparison,
                        // "，", trend and, if out of range, "，" and the range phrase.
                        if (thisdataList_fas_glu != null && thisdataList_fas_glu.size() >= 3) {
                            strbuilder
                                    .append(context.getResources().getString(
                                            R.string.fasting_blood_sugar));
                            strbuilder.append(fMeanCompare).append("，");
                            strbuilder.append(fTrend);
                            if (fRange != null) {
                                strbuilder.append("，").append(fRange);
                            }
                            count++;
                        }
                        if (thisdataList_ac_glu != null && thisdataList_ac_glu.size() >= 3) {
                            if (count != 0) {
                                strbuilder.append("；");
                                count--;
                            }
                            strbuilder.append(context.getResources().getString(
                                    R.string.ac_glucose));
                            strbuilder.append(aMeanCompare).append("，");
                            strbuilder.append(aTrend);
                            if (aRange != null) {
                                strbuilder.append("，").append(aRange);
                            }
                            count++;
                        }
                        if (thisdataList_one_glu != null && thisdataList_one_glu.size() >= 3) {
                            if (count != 0) {
                                strbuilder.append("；");
                                count--;
                            }
                            strbuilder.append(context.getResources().getString(
                                    R.string.one_hr_postprandial_blood_sugar));
                            strbuilder.append(oMeanCompare).append("，");
                            strbuilder.append(oTrend);
                            if (oRange != null) {
                                strbuilder.append("，").append(oRange);
                            }
                            count++;
                        }
                        // The last section leaves count alone because no separator can follow it.
                        if (thisdataList_two_glu != null && thisdataList_two_glu.size() >= 3) {
                            if (count != 0) {
                                strbuilder.append("；");
                                count--;
                            }
                            strbuilder.append(context.getResources().getString(
                                    R.string.two_hr_postprandial_blood_sugar));
                            strbuilder.append(tMeanCompare).append("，");
                            strbuilder.append(tTrend);
                            if (tRange != null) {
                                strbuilder.append("，").append(tRange);
                            }
                        }

                        content = strbuilder.toString();
                    }
                    else {
                        // English-style layout: same sections and order, with a space after each
                        // label and ASCII punctuation. The opening has no this_week fallback.
                        StringBuilder strbuilder = new StringBuilder();
                        strbuilder.append(context.getResources().getString(R.string.your))
                                .append(" ");

                        if (thisState != null) {
                            strbuilder.append(thisState).append("; ");
                        }

                        // Same 0-or-1 separator flag as the Chinese layout; here the fasting block
                        // checks it too, which has no effect since count is still 0.
                        int count = 0;

                        if (thisdataList_fas_glu != null && thisdataList_fas_glu.size() >= 3) {
                            if (count != 0) {
                                strbuilder.append("; ");
                                count--;
                            }
                            strbuilder.append(
                                    context.getResources().getString(R.string.fasting_blood_sugar))
                                    .append(" ");
                            strbuilder.append(fMeanCompare).append(", ");
                            strbuilder.append(fTrend);
                            if (fRange != null) {
                                strbuilder.append(", ").append(fRange);
                            }
                            count++;
                        }
                        if (thisdataList_ac_glu != null && thisdataList_ac_glu.size() >= 3) {
                            if (count != 0) {
                                strbuilder.append("; ");
                                count--;
                            }
                            strbuilder.append(context.getResources().getString(R.string.ac_glucose))
                                    .append(" ");
                            strbuilder.append(aMeanCompare).append(", ");
                            strbuilder.append(aTrend);
                            if (aRange != null) {
                                strbuilder.append(", ").append(aRange);
                            }
                            count++;
                        }
                        if (thisdataList_one_glu != null && thisdataList_one_glu.size() >= 3) {
                            if (count != 0) {
                                strbuilder.append("; ");
                                count--;
                            }
                            strbuilder.append(
                                    context.getResources().getString(
                                            R.string.one_hr_postprandial_blood_sugar)).append(" ");
                            strbuilder.append(oMeanCompare).append(", ");
                            strbuilder.append(oTrend);
                            if (oRange != null) {
                                strbuilder.append(", ").append(oRange);
                            }
                            count++;
                        }
                        if (thisdataList_two_glu != null && thisdataList_two_glu.size() >= 3) {
                            if (count != 0) {
                                strbuilder.append("; ");
                                count--;
                            }
                            strbuilder.append(
                                    context.getResources().getString(
                                            R.string.two_hr_postprandial_blood_sugar)).append(" ");
                            strbuilder.append(tMeanCompare).append(", ");
                            strbuilder.append(tTrend);
                            if (tRange != null) {
                                strbuilder.append(", ").append(tRange);
                            }
                        }
                        content = strbuilder.toString();
                    }
                }
            }

            return content;
        }

        /**
         * 获取生成的周模型
         * 
         */
        private String getReportContent(List<DataItem4> dataList_fas_glu,
                List<DataItem4> dataList_ac_glu, List<DataItem4> dataList_one_glu,
                List<DataItem4> dataList_two_glu, long etime) {
            // Single-week version used when the previous week has fewer than three readings in
            // every subclass. It runs the same statistics on this week only and leaves the mean
            // comparison out of each section.
            String content = null;

            // Every subclass has fewer than three readings this week, so no statistics are
            // computed and the not-enough-data text is returned.
            if ((dataList_fas_glu == null || dataList_fas_glu.size() < 3) //最低三个点
                    & (dataList_ac_glu == null || dataList_ac_glu.size() < 3)
                    & (dataList_one_glu == null || dataList_one_glu.size() < 3)
                    & (dataList_two_glu == null || dataList_two_glu.size() < 3)) {//这次全部少于三个点
                // Logs the four list sizes to show which subclasses fell short of three readings.
                Log.v(TAG, "last_wrong,this_wrong");
                Log.v(TAG, "fasglu=" + dataList_fas_glu.size());
                Log.v(TAG, "acglu=" + dataList_ac_glu.size());
                Log.v(TAG, "oneglu=" + dataList_one_glu.size());
                Log.v(TAG, "twoglu=" + dataList_two_glu.size());
                content = context.getResources()
                        .getString(R.string.data_not_enough_for_report_not);
            }
            else {
                String thisState = getThisWeekGluTotalState(dataList_fas_glu, dataList_ac_glu,
                        dataList_one_glu, dataList_two_glu);

                double[] fvalues = getValues(dataList_fas_glu);
                double[] avalues = getValues(dataList_ac_glu);
                double[] ovalues = getValues(dataList_one_glu);
                double[] tvalues = getValues(dataList_two_glu);

                // Same time axis as the two-week version: fractions of a week from this window's
                // start.
                double[] dfvalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000,
                        dataList_fas_glu);
                double[] davalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000, dataList_ac_glu);
                double[] dovalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000, dataList_one_glu);
                double[] dtvalues = getDateValues(etime - 7 * 24 * 60 * 60 * 1000, dataList_two_glu);

                double fave = AnalysisUtils.getAVE(fvalues);
                double aave = AnalysisUtils.getAVE(avalues);
                double oave = AnalysisUtils.getAVE(ovalues);
                double tave = AnalysisUtils.getAVE(tvalues);

                double dfave = AnalysisUtils.getAVE(dfvalues);
                double daave = AnalysisUtils.getAVE(davalues);
                double doave = AnalysisUtils.getAVE(dovalues);
                double dtave = AnalysisUtils.getAVE(dtvalues);

                double fsum = AnalysisUtils.getSumX2(fvalues);
                double asum = AnalysisUtils.getSumX2(avalues);
                double osum = AnalysisUtils.getSumX2(ovalues);
                double tsum = AnalysisUtils.getSumX2(tvalues);

                double dfsum = AnalysisUtils.getSumX2(dfvalues);
                double dasum = AnalysisUtils.getSumX2(davalues);
                double dosum = AnalysisUtils.getSumX2(dovalues);
                double dtsum = AnalysisUtils.getSumX2(dtvalues);

                double d_fsum = AnalysisUtils.getSumXY(dfvalues, fvalues);
                double d_asum = AnalysisUtils.getSumXY(davalues, avalues);
                double d_osum = AnalysisUtils.getSumXY(dovalues, ovalues);
                double d_tsum = AnalysisUtils.getSumXY(dtvalues, tvalues);

                // Coefficients use this week's list sizes, matching the arrays built from the same
                // lists.
                double fb = AnalysisUtils.getCoefficientsB(d_fsum, dfsum, dfave, fave,
                        dataList_fas_glu.size());
                double fr = AnalysisUtils.getCoefficientsR(d_fsum, dfsum, fsum, dfave, fave,
                        dataList_fas_glu.size());
                double ab = AnalysisUtils.getCoefficientsB(d_asum, dasum, daave, aave,
                        dataList_ac_glu.size());
                double ar = AnalysisUtils.getCoefficientsR(d_asum, dasum, asum, daave, aave,
                        dataList_ac_glu.size());
                double ob = AnalysisUtils.getCoefficientsB(d_osum, dosum, doave, oave,
                        dataList_one_glu.size());
                double or = AnalysisUtils.getCoefficientsR(d_osum, dosum, osum, doave, oave,
                        dataList_one_glu.size());
                double tb = AnalysisUtils.getCoefficientsB(d_tsum, dtsum, dtave, tave,
                        dataList_two_glu.size());
                double tr = AnalysisUtils.getCoefficientsR(d_tsum, dtsum, tsum, dtave, tave,
                        dataList_two_glu.size());

                String fTrend = getTrend(fb, fr);
                String aTrend = getTrend(ab, ar);
                String oTrend = getTrend(ob, or);
                String tTrend = getTrend(tb, tr);

                String fRange = getFasGlucoseRange(fave);
                String aRange = getAcGlucoseRange(aave);
                String oRange = getOneGlucoseRange(oave);
                String tRange = getTwoGlucoseRange(tave);

                // Same language switch and separator rule as the two-week version.
                if (getResources().getString(R.string.language_state).equals("CN")) {
                    StringBuilder strbuilder = new StringBuilder();
                    strbuilder.append(context.getResources().getString(R.string.you));

                    if (thisState != null) {
                        strbuilder.append(thisState).append("；");
                    }
                    else {
                        strbuilder.append(context.getResources().getString(R.string.this_week));
                    }

                    int count = 0;

                    // Without a previous week, each section is only label, trend and, when outside
                    // normal bounds, "，" and the range phrase.
                    if (dataList_fas_glu != null && dataList_fas_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("；");
                            count--;
                        }
                        strbuilder.append(context.getResources().getString(
                                R.string.fasting_blood_sugar));
                        strbuilder.append(fTrend);
                        if (fRange != null) {
                            strbuilder.append("，").append(fRange);
                        }
                        count++;
                    }
                    if (dataList_ac_glu != null && dataList_ac_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("；");
                            count--;
                        }
                        strbuilder.append(context.getResources().getString(R.string.ac_glucose));
                        strbuilder.append(aTrend);
                        if (aRange != null) {
                            strbuilder.append("，").append(aRange);
                        }
                        count++;
                    }
                    if (dataList_one_glu != null && dataList_one_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("；");
                            count--;
                        }
                        strbuilder.append(context.getResources().getString(
                                R.string.one_hr_postprandial_blood_sugar));
                        strbuilder.append(oTrend);
                        if (oRange != null) {
                            strbuilder.append("，").append(oRange);
                        }
                        count++;
                    }
                    if (dataList_two_glu != null && dataList_two_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("；");
                            count--;
                        }
                        strbuilder.append(context.getResources().getString(
                                R.string.two_hr_postprandial_blood_sugar));
                        strbuilder.append(tTrend);
                        if (tRange != null) {
                            strbuilder.append("，").append(tRange);
                        }
                    }

                    content = strbuilder.toString();
                }
                else {
                    // English layout of the single-week text, using "; " between sections and ", "
                    // before a range phrase.
                    StringBuilder strbuilder = new StringBuilder();
                    strbuilder.append(context.getResources().getString(R.string.your)).append(" ");

                    if (thisState != null) {
                        strbuilder.append(thisState).append("; ");
                    }

                    int count = 0;

                    if (dataList_fas_glu != null && dataList_fas_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("; ");
                            count--;
                        }
                        strbuilder.append(
                                context.getResources().getString(R.string.fasting_blood_sugar))
                                .append(" ");
                        strbuilder.append(fTrend);
                        if (fRange != null) {
                            strbuilder.append(", ").append(fRange);
                        }
                        count++;
                    }
                    if (dataList_ac_glu != null && dataList_ac_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("; ");
                            count--;
                        }
                        strbuilder.append(context.getResources().getString(R.string.ac_glucose))
                                .append(" ");
                        strbuilder.append(aTrend);
                        if (aRange != null) {
                            strbuilder.append(", ").append(aRange);
                        }
                        count++;
                    }
                    if (dataList_one_glu != null && dataList_one_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("; ");
                            count--;
                        }
                        strbuilder.append(
                                context.getResources().getString(R.string.one_hr_postprandial_blood_sugar))
                                .append(" ");
                        strbuilder.append(oTrend);
                        if (oRange != null) {
                            strbuilder.append(", ").append(oRange);
                        }
                        count++;
                    }
                    if (dataList_two_glu != null && dataList_two_glu.size() >= 3) {
                        if (count != 0) {
                            strbuilder.append("; ");
                            count--;
                        }
                        strbuilder.append(
                                context.getResources().getString(R.string.two_hr_postprandial_blood_sugar))
                                .append(" ");
                        strbuilder.append(tTrend);
                        if (tRange != null) {
                            strbuilder.append(", ").append(tRange);
                        }
                    }
                    content = strbuilder.toString();
                }
            }

            return content;
        }

        /**
         * Returns an array the same length as the list, holding each item's value in list order;
         * an empty list gives an empty array.
         */
        private double[] getValues(List<DataItem4> itemList) {
            double[] values = new double[itemList.size()];

            for (int i = 0; i < itemList.size(); i++) {
                values[i] = itemList.get(i).getValue();
            }

            return values;
        }

        /**
         * Converts each reading's timestamp into weeks after stime. Example: a reading 3.5 days
         * (302,400,000 ms) after stime becomes 0.5; one before stime becomes negative. Floating
         * division keeps the fraction.
         */
        private double[] getDateValues(long stime, List<DataItem4> itemList) {
            double[] values = new double[itemList.size()];

            for (int i = 0; i < itemList.size(); i++) {//一周内的时间
                values[i] = ((itemList.get(i).getDate() - stime) / (1000.0 * 60 * 60 * 24 * 7));
            }

            return values;
        }

        /**
         * Bands of one unit around last week's mean. Example with lmean 6.0: 7.2 gives a lot over,
         * 7.0 gives a little over (edge included), 6.0 gives same, 5.0 gives a little below (edge
         * included), 4.9 gives a lot below. The equality test is exact, so any tiny difference
         * falls into a little over or a little below.
         */
        private String getMeanCompare(double lmean, double tmean) {
            if (tmean > lmean + 1.0) {
                return context.getResources().getString(R.string.mean_over_last_week_a_lot);
            }
            else if (tmean > lmean && tmean <= lmean + 1.0) {
                return context.getResources().getString(R.string.mean_over_last_week_a_little);
            }
            else if (tmean == lmean) {
                return context.getResources().getString(R.string.mean_same_as_last_week);
            }
            else if (tmean < lmean && tmean >= lmean - 1.0) {
                return context.getResources().getString(R.string.mean_below_last_week_a_little);
            }
            else {
                return context.getResources().getString(R.string.mean_below_last_week_a_lot);
            }
        }

        /**
         * Index 1 of the normal array is the upper bound and index 0 the lower. A mean equal to
         * either bound counts as normal and returns null, so no range clause is added.
         */
        private String getFasGlucoseRange(double mean) {
            if (mean > GluEnvironment.FASTING_GLU_STAGE_VALUE_NORMAL[1]) {
                return context.getResources().getString(R.string.mean_over_normal);
            }
            else if (mean < GluEnvironment.FASTING_GLU_STAGE_VALUE_NORMAL[0]) {
                return context.getResources().getString(R.string.mean_below_normal);
            }
            else {
                return null;
            }
        }

        /**
         * Same rule as the fasting check, against the ac normal bounds.
         */
        private String getAcGlucoseRange(double mean) {
            if (mean > GluEnvironment.AC_GLU_STAGE_VALUE_NORMAL[1]) {
                return context.getResources().getString(R.string.mean_over_normal);
            }
            else if (mean < GluEnvironment.AC_GLU_STAGE_VALUE_NORMAL[0]) {
                return context.getResources().getString(R.string.mean_below_normal);
            }
            else {
                return null;
            }
        }

        /**
         * Same rule against the one-hour bounds; the mean is logged when it is above the upper
         * bound.
         */
        private String getOneGlucoseRange(double mean) {
            if (mean > GluEnvironment.ONEHOUR_GLU_STAGE_VALUE_NORMAL[1]) {
                Log.v(TAG, "mean" + mean);
                return context.getResources().getString(R.string.mean_over_normal);
            }
            else if (mean < GluEnvironment.ONEHOUR_GLU_STAGE_VALUE_NORMAL[0]) {
                return context.getResources().getString(R.string.mean_below_normal);
            }
            else {
                return null;
            }
        }

        /**
         * Same rule against the two-hour bounds.
         */
        private String getTwoGlucoseRange(double mean) {
            if (mean > GluEnvironment.TWOHOUR_GLU_STAGE_VALUE_NORMAL[1]) {
                return context.getResources().getString(R.string.mean_over_normal);
            }
            else if (mean < GluEnvironment.TWOHOUR_GLU_STAGE_VALUE_NORMAL[0]) {
                return context.getResources().getString(R.string.mean_below_normal);
            }
            else {
                return null;
            }
        }

        /**
         * Correlation is tested first, and only a strong enough R lets B choose among stable, up
         * and down. Example: r 0.3 gives not stable whatever b is; r 0.5 with b 2.0 gives up; r
         * −0.6 with b −1.0 gives stable; r exactly 0.4 counts as correlated.
         */
        private String getTrend(double b, double r) {
            double rCritical = 0.4;// if R >= 0.4 or R <=-0.4; R<0.4 && R>-0.4
                                   // not big correlation
            double bCritical = 4 * 0.4;// if B >= 1.6 or B <= -1.6; -1.6<B< 1.6
                                       // stable

            if (r < rCritical && r > -rCritical) {
                return context.getResources().getString(R.string.all_not_stable);
            }
            else {
                if (b <= bCritical && b >= -bCritical) {
                    return context.getResources().getString(R.string.all_stable);
                }
                else if (b > bCritical) {
                    return context.getResources().getString(R.string.all_up_trend);
                }
                else {
                    return context.getResources().getString(R.string.all_down_trend);
                }
            }
        }

        /**
         * 0:very bad; 1:bad; 2:good; 3:very good
         */
        private int getThisWeekGluTotalLevel(List<DataItem4> dataList_fas_glu,
                List<DataItem4> dataList_ac_glu, List<DataItem4> dataList_one_glu,
                List<DataItem4> dataList_two_glu) {
            // Returns 0 when no subclass has three readings. Otherwise, for each subclass with
            // three or more, it takes the share of its readings in stages 1 to 5, averages each
            // share over those subclasses and grades the averages. Returning 3 needs every counted
            // reading in stage 3.
            if ((dataList_fas_glu == null || dataList_fas_glu.size() < 3) //最低三个点
                    & (dataList_ac_glu == null || dataList_ac_glu.size() < 3)
                    & (dataList_one_glu == null || dataList_one_glu.size() < 3)
                    & (dataList_two_glu == null || dataList_two_glu.size() < 3)) {//这次全部少于三个点
                return 0;
            }

            // Share variables stay 0 for subclasses that fail the three-reading test, and those
            // subclasses are also left out of the average's divisor.
            double fhl_r = 0, fnl_r = 0, fn_r = 0, fnh_r = 0, fhh_r = 0;
            double ahl_r = 0, anl_r = 0, an_r = 0, anh_r = 0, ahh_r = 0;
            double ohl_r = 0, onl_r = 0, on_r = 0, onh_r = 0, ohh_r = 0;
            double thl_r = 0, tnl_r = 0, tn_r = 0, tnh_r = 0, thh_r = 0;
            boolean fvalid = false, avalid = false, ovalid = false, tvalid = false;

            if ((dataList_fas_glu != null && dataList_fas_glu.size() >= 3)) {//最低三个点
                fvalid = true;

                // One counter per stage; the total is formed after the loop from these five alone.
                int fhl_c = 0, fnl_c = 0, fn_c = 0, fnh_c = 0, fhh_c = 0, fall_c = 0;

                for (DataItem4 item : dataList_fas_glu) {
                    // Stage numbers outside 1 to 5 match no case and are not counted, so the
                    // shares are over recognized stages only.
                    switch (AnalysisUtils.getFastingGluStage(item.getValue())) {
                        case 1:
                            fhl_c++;
                            break;
                        case 2:
                            fnl_c++;
                            break;
                        case 3:
                            fn_c++;
                            break;
                        case 4:
                            fnh_c++;
                            break;
                        case 5:
                            fhh_c++;
                            break;
                    }
                }
                fall_c = fhl_c + fnl_c + fn_c + fnh_c + fhh_c;
                // If no fasting reading falls in a recognized stage, the whole week scores 0, even
                // if other subclasses are valid.
                if (fall_c == 0) {
                    return 0;
                }
                // Example: four readings in stages 3, 3, 3 and 4 give 0.75 for stage 3 and 0.25
                // for stage 4.
                fhl_r = (double) fhl_c / fall_c;
                fnl_r = (double) fnl_c / fall_c;
                fn_r = (double) fn_c / fall_c;
                fnh_r = (double) fnh_c / fall_c;
                fhh_r = (double) fhh_c / fall_c;
            }

            // Same counting as fasting, using the ac stage function.
            if ((dataList_ac_glu != null && dataList_ac_glu.size() >= 3)) {
                avalid = true;

                int ahl_c = 0, anl_c = 0, an_c = 0, anh_c = 0, ahh_c = 0, aall_c = 0;

                for (DataItem4 item : dataList_ac_glu) {
                    switch (AnalysisUtils.getAcGluStage(item.getValue())) {
                        case 1:
                            ahl_c++;
                            break;
                        case 2:
                            anl_c++;
                            break;
                        case 3:
                            an_c++;
                            break;
                        case 4:
                            anh_c++;
                            break;
                        case 5:
                            ahh_c++;
                            break;
                    }
                }
                aall_c = ahl_c + anl_c + an_c + anh_c + ahh_c;
                if (aall_c == 0) {
                    return 0;
                }
                ahl_r = (double) ahl_c / aall_c;
                anl_r = (double) anl_c / aall_c;
                an_r = (double) an_c / aall_c;
                anh_r = (double) anh_c / aall_c;
                ahh_r = (double) ahh_c / aall_c;
            }

            // Same counting using the one-hour stage function.
            if ((dataList_one_glu != null && dataList_one_glu.size() >= 3)) {
                ovalid = true;

                int ohl_c = 0, onl_c = 0, on_c = 0, onh_c = 0, ohh_c = 0, oall_c = 0;

                for (DataItem4 item : dataList_one_glu) {
                    switch (AnalysisUtils.getOneHourGluStage(item.getValue())) {
                        case 1:
                            ohl_c++;
                            break;
                        case 2:
                            onl_c++;
                            break;
                        case 3:
                            on_c++;
                            break;
                        case 4:
                            onh_c++;
                            break;
                        case 5:
                            ohh_c++;
                            break;
                    }
                }
                oall_c = ohl_c + onl_c + on_c + onh_c + ohh_c;
                if (oall_c == 0) {
                    return 0;
                }
                ohl_r = (double) ohl_c / oall_c;
                onl_r = (double) onl_c / oall_c;
                on_r = (double) on_c / oall_c;
                onh_r = (double) onh_c / oall_c;
                ohh_r = (double) ohh_c / oall_c;
            }

            // Same counting using the two-hour stage function.
            if ((dataList_two_glu != null && dataList_two_glu.size() >= 3)) {
                tvalid = true;
                int thl_c = 0, tnl_c = 0, tn_c = 0, tnh_c = 0, thh_c = 0, tall_c = 0;

                for (DataItem4 item : dataList_two_glu) {
                    switch (AnalysisUtils.getTwoHourGluStage(item.getValue())) {
                        case 1:
                            thl_c++;
                            break;
                        case 2:
                            tnl_c++;
                            break;
                        case 3:
                            tn_c++;
                            break;
                        case 4:
                            tnh_c++;
                            break;
                        case 5:
                            thh_c++;
                            break;
                    }
                }
                tall_c = thl_c + tnl_c + tn_c + tnh_c + thh_c;
                if (tall_c == 0) {
                    return 0;
                }
                thl_r = (double) thl_c / tall_c;
                tnl_r = (double) tnl_c / tall_c;
                tn_r = (double) tn_c / tall_c;
                tnh_r = (double) tnh_c / tall_c;
                thh_r = (double) thh_c / tall_c;
            }

            // At least one subclass passed the three-reading test to get here, so validnum is 1 to
            // 4 and the divisions below never divide by zero.
            int validnum = 0;
            double avefhl_r = 0.0, avefnl_r = 0.0, avefn_r = 0.0, avefnh_r = 0.0, avefhh_r = 0.0;
            double aveahl_r = 0.0, aveanl_r = 0.0, aveafn_r = 0.0, aveafnh_r = 0.0, aveafhh_r = 0.0;
            double aveohl_r = 0.0, aveonl_r = 0.0, aveofn_r = 0.0, aveofnh_r = 0.0, aveofhh_r = 0.0;
            double avethl_r = 0.0, avetnl_r = 0.0, avetfn_r = 0.0, avetfnh_r = 0.0, avetfhh_r = 0.0;

            if (fvalid) {
                validnum++;
                avefhl_r = fhl_r;
                avefnl_r = fnl_r;
                avefn_r = fn_r;
                avefnh_r = fnh_r;
                avefhh_r = fhh_r;
            }
            if (avalid) {
                validnum++;
                aveahl_r = ahl_r;
                aveanl_r = anl_r;
                aveafn_r = an_r;
                aveafnh_r = anh_r;
                aveafhh_r = ahh_r;
            }
            if (ovalid) {
                validnum++;
                aveohl_r = ohl_r;
                aveonl_r = onl_r;
                aveofn_r = on_r;
                aveofnh_r = onh_r;
                aveofhh_r = ohh_r;
            }
            if (tvalid) {
                validnum++;
                avethl_r = thl_r;
                avetnl_r = tnl_r;
                avetfn_r = tn_r;
                avetfnh_r = tnh_r;
                avetfhh_r = thh_r;
            }

            // Each stage's share is summed over the valid subclasses and divided by their number.
            // Example: fasting 0.75 in stage 3 and 0.25 in stage 4, ac 1.0 in stage 3, others
            // invalid: stage 3 averages 0.875, stage 4 0.125, other stages 0.
            avefhl_r = (avefhl_r + aveahl_r + aveohl_r + avethl_r) / validnum;
            avefnl_r = (avefnl_r + aveanl_r + aveonl_r + avetnl_r) / validnum;
            avefn_r = (avefn_r + aveafn_r + aveofn_r + avetfn_r) / validnum;
            avefnh_r = (avefnh_r + aveafnh_r + aveofnh_r + avetfnh_r) / validnum;
            avefhh_r = (avefhh_r + aveafhh_r + aveofhh_r + avetfhh_r) / validnum;

            // The average can equal 1 only if every valid subclass has all its counted readings in
            // stage 3.
            if (avefn_r == 1) {
                return 3;
            }
            else if (avefnl_r < 0.2 && avefnh_r < 0.2 && avefhl_r == 0 && avefhh_r == 0) {
                return 2;
            }
            else if (avefnl_r < 0.6 && avefnh_r < 0.6 && avefhl_r < 0.2 && avefhh_r < 0.2) {
                return 1;
            }
            else {
                return 0;
            }
        }

        /**
         * Maps the 0–3 level of the same lists to a localized phrase that opens the report text.
         */
        private String getThisWeekGluTotalState(List<DataItem4> dataList_fas_glu,
                List<DataItem4> dataList_ac_glu, List<DataItem4> dataList_one_glu,
                List<DataItem4> dataList_two_glu) {
            int tstate = getThisWeekGluTotalLevel(dataList_fas_glu, dataList_ac_glu, dataList_one_glu,
                    dataList_two_glu);

            // Level 0 and any other value fall to the default and give the very-bad phrase.
            switch (tstate) {
                case 3:
                    return context.getResources().getString(
                            R.string.blood_glucose_of_this_week_very_good);
                case 2:
                    return context.getResources().getString(
                            R.string.blood_glucose_of_this_week_good);
                case 1:
                    return context.getResources().getString(R.string.blood_glucose_of_this_week_bad);
                default:
                    return context.getResources().getString(
                            R.string.blood_glucose_of_this_week_very_bad);
            }
        }
    }
}
