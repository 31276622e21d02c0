/*
 * Reads CPU details from Linux sysfs and procfs text files and turns each into a display string.
 * Each static method follows the same path: check that AppUtils.hasPermission grants
 * WRITE_EXTERNAL_STORAGE, open the file only if it exists, read its first line, parse or split it,
 * and close the reader in finally. A permission denial, a missing file or an IOException leaves
 * the method's fallback text in place, so on those paths the caller gets that text rather than
 * null.
 */
package unnamed;

import android.Manifest;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class CpuInfo {
    public CpuInfo() {
    }


    /**
     * Returns the highest frequency that cpu0 reports, as text; no other core's file is read.
     */
    public static String getMaxCpuFreq(Context context) {
        String result = "未知频率";
        if (!AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "未知频率";
        }
        //读取CPU最大频率
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

        BufferedReader bufferedReader = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                //第一行文本即最大频率
                String line = bufferedReader.readLine();
                // The sysfs value is in kHz, so dividing by 1,000,000 yields GHz: a file holding
                // 2400000 gives 2.4, formatted as "2.4GHz". DecimalFormat rounds half-even to one
                // decimal and uses the default locale's separator, so 1766400 becomes "1.8GHz" or
                // "1,8GHz". On an empty file readLine returns null, and parseLong then throws
                // NumberFormatException, which the IOException handler does not catch.
                float freq = Long.parseLong(line) / 1000000f;
                // 转为GHz
                result = new DecimalFormat("0.0GHz").format(freq);
            } else {
                result = "未知频率";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The reader is still null when the file was missing or opening it threw, so close
                // is called only after a successful open.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Follows the same path as getMaxCpuFreq but reads the minimum-frequency file; the kHz-to-GHz
     * scaling and one-decimal rounding are unchanged, so 300000 yields "0.3GHz".
     */
    public static String getMinCpuFreq(Context context) {
        String result = "未知频率";
        if (!AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "未知频率";
        }
        //读取CPU最小频率
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

        BufferedReader bufferedReader = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                //第一行文本即最小频率
                String line = bufferedReader.readLine();
                float freq = Long.parseLong(line) / 1000000f;
                // 转为GHz
                result = new DecimalFormat("0.0GHz").format(freq);
            } else {
                result = "未知频率";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();

                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return result;
    }


    public static String getCpuCoreCount(Context context) {
        String result = "未知数目";

        if (!AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "未知数目";
        }
        //读取CPU核心数
        String path = "/sys/devices/system/cpu/kernel_max";
        BufferedReader bufferedReader = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                //第一行文本为最大核心编号，核心数为其加一
                String line = bufferedReader.readLine();
                // Evaluation runs left to right, so the int sum is formed before the suffix is
                // appended: a file holding "7" yields 8 followed by the suffix, not "71".
                result = Integer.parseInt(line) + 1 + "核";
            } else {
                result = "未知数目";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Returns whatever follows the first colon-plus-whitespace on the first line of /proc/cpuinfo,
     * whichever field that line holds.
     */
    public static String getDeviceModel(Context context) {
        String model = "未知型号";
        if (!AppUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "未知型号";
        }
        BufferedReader cpuInfoBufferedReader = null;

        //获取CPU型号
        String path = "/proc/cpuinfo";
        try {
            File file = new File(path);
            if (file.exists()) {
                cpuInfoBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                //读第一行
                String line = cpuInfoBufferedReader.readLine();
                if (line != null) {
                    // The limit of 2 keeps any later colons inside the value: "model name\t: X: Y"
                    // gives "X: Y". A line with no colon followed by whitespace splits into one
                    // element, so index 1 throws ArrayIndexOutOfBoundsException, which is not
                    // caught here.
                    model = line.split(":\\s+", 2)[1];
                }
            } else {
                model = "未知型号";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (cpuInfoBufferedReader != null) {
                    cpuInfoBufferedReader.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();

            }
        }
        return model;
    }
}
