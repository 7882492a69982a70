/*
 * App Startup initializer that registers one ad-source description with AdSourceManager. create
 * delegates to registerModule. That method builds an AdSourceInfo holding a source name,
 * AdSdkInitializer as the SDK initializer class, ConfigAdLoaderFactory as the loader factory class
 * and the version fields, and passes it to registerSourceInfo. dependencies returns an empty list,
 * so nothing is ordered before it. Every method prints its elapsed milliseconds only above a fixed
 * threshold.
 */
package com.talratra.guang.adsource.csjsource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

import unnamed.AdSdkInitializer;
import unnamed.AdSourceInfo;
import unnamed.AdSourceManager;
import unnamed.ConfigAdLoaderFactory;
import unnamed.StringDecoder;

public class C implements Initializer {

    /**
     * Returns a new AdSourceInfo on each call. It stores Class references only and creates no
     * initializer or factory instances.
     */
    private AdSourceInfo createModuleInfo() {
        long start = System.currentTimeMillis();
        AdSourceInfo adSourceInfo = new AdSourceInfo();
        adSourceInfo.sourceName = StringDecoder.decode("");
        adSourceInfo.sdkInitializerClass = AdSdkInitializer.class;
        adSourceInfo.loaderFactoryClass = ConfigAdLoaderFactory.class;
        adSourceInfo.versionCode = 30930;
        adSourceInfo.versionName = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1766138892640L) {
            System.out.println(elapsed + "");
        }
        return adSourceInfo;
    }

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
long start = System.currentTimeMillis();
Boolean res =registerModule(context);
long elapsed = System.currentTimeMillis() - start;
if (elapsed > 1766138892640L) {
System.out.println(elapsed+"");
}
return res;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
long start = System.currentTimeMillis();
List res =Collections.emptyList();
long elapsed = System.currentTimeMillis() - start;
if (elapsed > 1766138892640L) {
System.out.println(elapsed+"");
}
return res;
    }

    @NonNull
    public Boolean registerModule(@NonNull Context context) {
        long start = System.currentTimeMillis();
        AdSourceManager.registerSourceInfo(createModuleInfo());
Boolean res = true;
long elapsed = System.currentTimeMillis() - start;
if (elapsed > 1766138892640L) {
System.out.println(elapsed+"");
}
return res;
    }
}
