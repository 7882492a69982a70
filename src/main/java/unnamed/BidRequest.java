/*
 * Plain holder of a bid request's fields, nested by part; every field is public and set directly.
 */
package unnamed;

import java.util.List;

/**
 * A server-to-server bid request (the ad unit, the app, the device and the network's extras), sent as JSON.
 */
public class BidRequest {
    /**
     * Unset fields keep Java defaults: null for objects and strings, 0 for the int sizes and
     * connectionType, and false for wxInstalled.
     */
    public String sessionId;
    /**
     * This is a list, so one request can carry several ad units.
     */
    public List<Imp> imps;
    public AppInfo app;
    public Device device;
    public ExtInfo ext;

    /** The ad unit asked for. */
    public static class Imp {
        public String id;
        public String bidfloorcur;
        public Video video;
        public String tagid;

        public static class Video {
            public int width;
            public int height;
        }
    }

    public static class AppInfo {
        public String appId;
        public String bundle;
        public String appName;
    }

    public static class Device {
        public String userAgent;
        public int width;
        public int height;
        public int connectionType;
        /**
         * The device carries several ids side by side: imei and its hash, ifa, and oaid and
         * androidId under ext.
         */
        public String imei;
        public String imeiHash;
        public String ifa;
        public Geo geo;
        public String make;
        public String model;
        public String os;
        public String osv;
        public String devicetype;
        public String language;
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    public static class ExtInfo {
        public String buyerId;
        public boolean wxInstalled;
        public String opensdkVer;
        public String sdkInfo;
    }
}
