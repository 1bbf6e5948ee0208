package cn.sollelor.location;

import android.app.Application;
import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.nativecode.NativeCodeInitializer;
import com.umeng.commonsdk.UMConfigure;

import common.LogTarget;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.LogFactory;

import imaging.UiTaskI;
import imaging.PipelineFactory;

import loader.DefaultLoaderDelegate;

import file.FileLogPrinter;

import backup.SizeBackupStrategy;

import util.AgeCleanStrategy;
import util.NativeFlags;

public class MyApplication extends Application {

    public class DateFileNameGenerator implements naming.FileNameGenerator {

        /**
         * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
         */
        public ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            }
        };

        @Override
        public String generateName(int level, long nowForDefaultTimeZone) {
            SimpleDateFormat simpleDateFormatForThread = dateFormat.get();
            // The zone is set on every call, so a change to the device default zone shows up in
            // the next file name.
            simpleDateFormatForThread.setTimeZone(TimeZone.getDefault());
            return simpleDateFormatForThread.format(new Date(nowForDefaultTimeZone)) + ".log";
        }

        @Override
        public boolean isChangeable() {
            // Returning true makes the logger ask again for a name, so a new file starts when the
            // day changes.
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FileLogPrinter.Builder builder = new FileLogPrinter.Builder(getCacheDir().getPath()+"/xlog");
        builder.fileNameGenerator = new DateFileNameGenerator();
        // Rotates at 1024 * 1024 = 1,048,576 bytes and keeps 10 backups.
        builder.backupStrategy = new rotation.SizeRotationStrategy(1024 * 1024, 10);
        // 30 days = 2,592,000,000 ms. This exceeds int's maximum (2,147,483,647), so the 1000L
        // long literal is required.
        builder.cleanStrategy = new AgeCleanStrategy(1000L * 60 * 60 * 24 * 30);
        builder.formatter = new format.PatternFormatter("[{l}][{d yyyy-MM-dd HH:mm:ss.SSS}][{t}]:{m}");
        // Defaults for any builder part left unset
        if (builder.fileNameGenerator == null) {
            builder.fileNameGenerator = new LogTarget("log");
        }
        if (builder.backupStrategy == null) {
            builder.backupStrategy = new strategy.BackupStrategyAdapter(new SizeBackupStrategy(1048576L));
        }
        if (builder.cleanStrategy == null) {
            builder.cleanStrategy = new clean.DefaultCleanStrategy();
        }
        printer.Printer[] printers = {new FileLogPrinter(builder)};
        logging.LogConfig.Builder builder2 = new logging.LogConfig.Builder();
        // Integer.MIN_VALUE lets every log level through.
        builder2.logLevel = Integer.MIN_VALUE;
        logging.LogConfig xlogConfiguration1 = builder2.build();
        // Initializing a second time only warns, then replaces config and printer.
        if (LogFactory.initialized) {
            internal.LogPlatform.instance.warn("XLog is already initialized, do not initialize again");
        }
        LogFactory.initialized = true;
        LogFactory.config = xlogConfiguration1;
        LogFactory.printer = new LogTarget(printers);

        trace.TraceHelper.mark();
        // Initialization continues even after the warning.
        if (image.ImageInit.initialized) {
            nativeload.LoaderUtil.warn(image.ImageInit.class,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            image.ImageInit.initialized = true;
        }
        NativeFlags.enabled = true;
        if (!nativeload.LoaderUtil.isInitialized()) {
            trace.TraceHelper.mark();
            // A successful reflective init breaks out of this block and skips the fallback loader.
            // Every failure case installs the default delegate instead.
            loadNative: {
                try {
                    DefaultLoaderDelegate delegate;
                    try {
                        // Keeps the ClassNotFoundException handler below valid
                        if (false) {
                            throw (ClassNotFoundException) null;
                        }
                        NativeCodeInitializer.class.getMethod("init", Context.class).invoke(null, this);
                        break loadNative;
                    } catch (ClassNotFoundException ex) {
                        delegate = new DefaultLoaderDelegate();
                    } catch (IllegalAccessException ex) {
                        delegate = new DefaultLoaderDelegate();
                    } catch (InvocationTargetException ex) {
                        delegate = new DefaultLoaderDelegate();
                    } catch (NoSuchMethodException ex) {
                        delegate = new DefaultLoaderDelegate();
                    }
                    // Falls back to the default loader when the native initializer can't be called
                    nativeload.LoaderUtil.init(delegate);
                } finally {
                    trace.TraceHelper.mark();
                }
            }
        }
        Context applicationContext = getApplicationContext();
        // Pipeline setup runs under the class lock so only one thread builds it at a time.
        synchronized (PipelineFactory.class) {
            trace.TraceHelper.mark();
            UiTaskI.Builder configBuilder = new UiTaskI.Builder(applicationContext, null);
            PipelineFactory.initialize(new UiTaskI(configBuilder, null));
            trace.TraceHelper.mark();
        }
        trace.TraceHelper.mark();
        SimpleDraweeView.h = new image.ControllerSupplier(applicationContext);
        trace.TraceHelper.mark();
        trace.TraceHelper.mark();
    }

    public void initSdks() {
        // Privacy consent is given before SDKInitializer.initialize, which requires it first.
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(this, true);
        // 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.GCJ02);

        // preInit comes before init.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY","def");
        UMConfigure.init(this,"YOUR_UMENG_APPKEY"
                ,"def", UMConfigure.DEVICE_TYPE_PHONE,"");
    }

}
