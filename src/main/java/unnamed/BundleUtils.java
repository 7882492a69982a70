package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BundleUtils {

    private BundleUtils() {}

    public static void attachClassLoader(@Nullable Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(AudioUtil.wrapClassLoader(BundleUtils.class.getClassLoader()));
        }
    }

    public static <T extends BundleConvertible> T fromBundleOrDefault(
            BundleConvertible.BundleFactory<T> bundleFactory,
            @Nullable Bundle bundle,
            T defaultValue) {
        return bundle != null ? bundleFactory.fromBundle(bundle) : defaultValue;
    }



    public static <T extends BundleConvertible> SparseArray<T> fromSparseBundles(BundleConvertible.BundleFactory<T> bundleFactory, @Nullable SparseArray<Bundle> bundleSparseArray, SparseArray<T> defaultValue)
            {
        if (bundleSparseArray == null) {
            return defaultValue;
        }
        SparseArray<T> array = new SparseArray<>(bundleSparseArray.size());
        for (int index = 0; index < bundleSparseArray.size(); index++) {
            array.put(bundleSparseArray.keyAt(index), bundleFactory.fromBundle(bundleSparseArray.valueAt(index)));
        }
        return array;
    }

    public static <T extends BundleConvertible> ImmutableList<Bundle> toBundleList(List<T> convertibleList) {
        ImmutableList.Builder<Bundle> listBuilder = ImmutableList.builder();
        for (int index = 0; index < convertibleList.size(); index++) {
            listBuilder.add(convertibleList.get(index).toBundle());
        }
        return listBuilder.build();
    }

    @Nullable
    public static Bundle toBundleOrNull(@Nullable BundleConvertible bundleableObj) {
        return bundleableObj == null ? null : bundleableObj.toBundle();
    }

    public static <T extends BundleConvertible> List<T> fromBundleListOrDefault(BundleConvertible.BundleFactory<T> bundleFactory, @Nullable List<Bundle> bundleList, List<T> defaultValue)
            {
        return bundleList != null ? fromBundleList(bundleFactory, bundleList) : defaultValue;
    }

    public static <T extends BundleConvertible> SparseArray<Bundle> toSparseBundles(SparseArray<T> bundleableSparseArray) {
        SparseArray<Bundle> bundleSparseArray = new SparseArray<>(bundleableSparseArray.size());
        for (int index = 0; index < bundleableSparseArray.size(); index++) {
            bundleSparseArray.put(
                    bundleableSparseArray.keyAt(index), bundleableSparseArray.valueAt(index).toBundle());
        }

        return bundleSparseArray;
    }

    public static <T extends BundleConvertible> ArrayList<Bundle> toBundleArrayList(Collection<T> convertibleCollection) {
        ArrayList<Bundle> bundleList = new ArrayList<>(convertibleCollection.size());
        for (T convertible : convertibleCollection) {
            Bundle bundle = convertible.toBundle();
            bundleList.add(bundle);
        }
        return bundleList;
    }

    public static <T extends BundleConvertible> ImmutableList<T> fromBundleList(
            BundleConvertible.BundleFactory<T> bundleFactory, List<Bundle> bundleList) {
        ImmutableList.Builder<T> listBuilder = ImmutableList.builder();
        for (int index = 0; index < bundleList.size(); index++) {
            listBuilder.add(bundleFactory.fromBundle(Checks.checkNotNull(bundleList.get(index))));
        }
        return listBuilder.build();
    }

    @Nullable
    public static <T extends BundleConvertible> T fromBundleOrNull(BundleConvertible.BundleFactory<T> bundleFactory, @Nullable Bundle bundle) {
        return bundle == null ? null : bundleFactory.fromBundle(bundle);
    }
}
