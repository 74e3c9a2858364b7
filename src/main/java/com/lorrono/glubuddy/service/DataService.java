/*
 * Writes a list of DataItem4 records to a new CSV file in the app's data folder on a background
 * thread. Each record becomes one row of date, class, subclass, value and note, with numeric codes
 * turned into localized labels or symbols. Progress is reported first; then either the file path
 * goes to onComplete with status 0, or a message carrying the exception text goes to onError with
 * status -1. Callbacks are made on the worker thread.
 */
package com.lorrono.glubuddy.service;

import android.content.Context;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.DataItem4;
import com.lorrono.glubuddy.utils.ClientEnvironment;
import com.lorrono.glubuddy.utils.DateUtils;
import com.lorrono.glubuddy.utils.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 录入数据服务
 */
public class DataService extends Service {

    /**
     * 导出数据为CSV文件
     * @param context
     * @param itemList 数据列表
     * @param status 状态通知
     */
    public static void exportToCSV(final Context context, final List<DataItem4> itemList, final IStatus status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                status.onProgress(0, context.getResources().getString(R.string.please_waiting));

                String folderPath = ClientEnvironment.getDataFolder();
                // The folder is made to exist before the file is opened, so that FileWriter has a
                // parent directory to write into.
                FileUtils.createFolder(folderPath);

                // The file path is built from the current time and is the object handed to
                // onComplete. If the file cannot be created or written, onError gets the reason
                // instead, and the writer is closed either way.
                String filePath = FileUtils.getDataCSVAddress(DateUtils.getLongNow());
                File file = new File(filePath);

                try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {

                    // Header names stay in English while the cells below use localized labels;
                    // every row ends with CRLF.
                    String title = "date,class,subclass,value,note";
                    bw.write(title + "\r\n");
                    bw.flush();

                    for (DataItem4 item : itemList) {
                        // Dates are written to the minute in the yyyy-MM-dd HH:mm pattern, so
                        // seconds are dropped.
                        String date = DateUtils.getStringWithStyle("yyyy-MM-dd HH:mm", item.getDate());
                        int leibie = item.getLeibie();
                        int subclass = item.getSubclass();

                        // The default is a pair of quote characters, which a CSV reader takes as
                        // an empty field; it stays for class codes outside 1 to 7 and for any
                        // subclass outside blood glucose.
                        String _leibie = "\"\"";
                        String _subclass = "\"\"";
                        if (leibie == 1) {
                            _leibie = context.getResources().getString(R.string.blood_glucose);

                            // Subclass is only read for blood glucose, where codes 1 to 6 name the
                            // measuring time; every other class leaves it empty.
                            if (subclass == 1) {
                                _subclass = context.getResources().getString(R.string.fasting_blood_sugar);
                            } else if (subclass == 2) {
                                _subclass = context.getResources().getString(R.string.ac_glucose);
                            } else if (subclass == 3) {
                                _subclass = context.getResources().getString(R.string.one_hr_postprandial_blood_sugar);
                            } else if (subclass == 4) {
                                _subclass = context.getResources().getString(R.string.two_hr_postprandial_blood_sugar);
                            } else if (subclass == 5) {
                                _subclass = context.getResources().getString(R.string.bedtime_blood_sugar);
                            } else if (subclass == 6) {
                                _subclass = context.getResources().getString(R.string.others);
                            }
                        } else if (leibie == 2) {
                            _leibie = context.getResources().getString(R.string.temperature);
                        } else if (leibie == 3) {
                            _leibie = context.getResources().getString(R.string.weight);
                        } else if (leibie == 4) {
                            _leibie = context.getResources().getString(R.string.hbalc);
                        } else if (leibie == 5) {
                            _leibie = context.getResources().getString(R.string.urine_sugar);
                        } else if (leibie == 6) {
                            _leibie = context.getResources().getString(R.string.urine_protein);
                        } else if (leibie == 7) {
                            _leibie = context.getResources().getString(R.string.ketone);
                        }

                        String value;
                        // Urine protein stores a grade code rather than a measurement: 1 to 5 map
                        // to the symbols from minus to +++, and any other code, including 0,
                        // prints ++++.
                        if (item.getLeibie() == 6) {
                            if (item.getValue() == 1) {
                                value = "－";
                            } else if (item.getValue() == 2) {
                                value = "±";
                            } else if (item.getValue() == 3) {
                                value = "+";
                            } else if (item.getValue() == 4) {
                                value = "++";
                            } else if (item.getValue() == 5) {
                                value = "+++";
                            } else {
                                value = "++++";
                            }
                        } else if (item.getValue() > 0) {
                            // One decimal, as the app shows it, e.g. 5.6 is written as "5.6",
                            // with a point in every locale so the cell stays one cell. Values of
                            // zero or below become an empty cell.
                            value = String.format(Locale.US, "%.1f", item.getValue());
                        } else {
                            value = "\"\"";
                        }

                        String noteCell;
                        if (item.getNote() != null) {
                            // Notes are always quoted and inner quotes doubled, e.g. the note a
                            // "b", c becomes "a ""b"", c", so commas and quotes stay inside one
                            // cell.
                            noteCell = "\"" + item.getNote().replaceAll("\\\"", "\"\"") + "\"";
                        } else {
                            noteCell = "\"\"";
                        }

                        bw.write(date + "," + _leibie + "," + _subclass + "," + value + "," + noteCell + "\r\n");
                    }

                    bw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure message joins a localized label with the exception text after a
                    // colon.
                    status.onError(-1, context.getResources().getString(R.string.export_data_to_csv_and_email) + ": " + e.getMessage());
                    return;
                }

                // Reached only after the writer has been closed, so the file is complete when the
                // caller receives its path.
                status.onComplete(0, filePath);
            }
        }).start();
    }
}
