/*
 * Sets up process-wide logging and image loading when the application starts. initSdks is separate
 * and does the location, map and analytics setup only when it is called.
 */
package cn.sollelor.location;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyApplication extends Application {

    /**
     * Names each log file after the day it is written, such as "yyyy-MM-dd.log".
     */
    public class DateFileNameGenerator implements FileNameGenerator {

        /**
         * SimpleDateFormat is not thread-safe, so each logging thread gets its own instance.
         */
        public ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            }
        };

        @Override
        public String generateFileName(int level, long nowForDefaultTimeZone) {
            SimpleDateFormat simpleDateFormatForThread = dateFormat.get();
            // The zone is reset on each call, so a change in the device zone moves the day
            // boundary.
            simpleDateFormatForThread.setTimeZone(TimeZone.getDefault());
            return simpleDateFormatForThread.format(new Date(nowForDefaultTimeZone)) + ".log";
        }

        @Override
        public boolean isFileNameChangeable() {
            // True makes the printer ask for the name again on each write, so logging moves to a
            // new file when the day changes.
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FilePrinter.Builder builder = new FilePrinter.Builder(getCacheDir().getPath()+"/xlog");
        builder.fileNameGenerator(new DateFileNameGenerator());
        // A file rolls over at 1024 * 1024 = 1,048,576 bytes, keeping up to 10 backups.
        builder.backupStrategy(new FileSizeBackupStrategy2(1024 * 1024, 10));
        // Files unmodified for 30 days (2,592,000,000 ms) are deleted.
        builder.cleanStrategy(new FileLastModifiedCleanStrategy(1000L * 60 * 60 * 24 * 30));
        builder.flattener(new PatternFlattener("[{l}][{d yyyy-MM-dd HH:mm:ss.SSS}][{t}]:{m}"));
        // The builder fills any part left unset with its defaults.
        Printer[] printers = {builder.build()};
        LogConfiguration.Builder builder2 = new LogConfiguration.Builder();
        // The lowest int lets every log level through.
        builder2.logLevel(Integer.MIN_VALUE);
        LogConfiguration xlogConfiguration1 = builder2.build();
        XLog.init(xlogConfiguration1, printers);

        // Image pipeline with its native code and drawee; a second call only warns.
        Fresco.initialize(this);
    }

    public void initSdks() {
        // Privacy consent is set on both SDKs before SDKInitializer.initialize, which needs it
        // first.
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(this, true);
        // 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);
        // Map coordinates are GCJ02, so positions passed in must use the same system.
        SDKInitializer.setCoordType(CoordType.GCJ02);

        // preInit comes before init with the same key and channel.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY","def");
        UMConfigure.init(this,"YOUR_UMENG_APPKEY"
                ,"def", UMConfigure.DEVICE_TYPE_PHONE,"");
    }

}
