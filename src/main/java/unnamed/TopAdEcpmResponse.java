/*
 * Holds two lists parsed by fastjson, with each field bound to the JSON key named in its
 * @JSONField. Both element types implement raw Comparable and delegate to a typed compareWith.
 * Entries whose identifying fields match are ordered by execTime, latest first. When those fields
 * differ, compareWith returns 1 whichever object is on the left.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TopAdEcpmResponse {


    @JSONField(name = "adIdEcpmList")
    public List<AdEcpm> adIdEcpmList;
    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpm> seriesEcpmList;

    public static class SeriesEcpm implements Comparable {

        @JSONField(name = "adType")
        public int adType;
        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "ecpm")
        public String ecpm;

        @Override
        public int compareTo(Object o) {
            long beginTime = System.currentTimeMillis();
            int obj;
            try {
                // The cast throws ClassCastException for any argument that is not a SeriesEcpm.
                obj = compareWith((SeriesEcpm) o);
            } finally {
                long endTime = System.currentTimeMillis();
                long duration = endTime - beginTime;
                if(duration > 1766138892186L){
                    System.out.println(duration + "ms)");           //time
                }
            }
            return obj;
        }

        public int compareWith(SeriesEcpm o) {
            long beginTime = System.currentTimeMillis();
            int obj;
            try {
                // The same instance compares equal; returning from inside try still runs the
                // finally block.
                if (this == o)
                    return 0;
                if (adType != o.adType)
                    return 1;
                // The arguments are swapped so that a larger execTime sorts first. With this at
                // 100 and o at 200, Long.compare(200, 100) = 1, which places this after o.
                obj = Long.compare(o.execTime, execTime);
            } finally {
                long endTime = System.currentTimeMillis();
                long duration = endTime - beginTime;
                if(duration > 1766138892186L){
                    System.out.println(duration + "ms)");           //time
                }
            }
            return obj;
        }
    }

    public static class AdEcpm implements Comparable {
        @JSONField(name = "adPlatform")
        public String adPlatform;

        @JSONField(name = "codeId")
        public String codeId;

        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "ecpm")
        public String ecpm;

        @Override
        public int compareTo(Object o) {
            long beginTime = System.currentTimeMillis();
            int obj;
            try {
                // The cast throws ClassCastException for any argument that is not an AdEcpm.
                obj = compareWith((AdEcpm) o);
            } finally {
                long endTime = System.currentTimeMillis();
                long duration = endTime - beginTime;
                if(duration > 1766138892186L){
                    System.out.println(duration + "ms)");           //time
                }
            }
            return obj;
        }

        public int compareWith(AdEcpm o) {
            long beginTime = System.currentTimeMillis();
            int obj;
            try {
                if (this == o)
                    return 0;
                // adPlatform and codeId must be non-null on this object, or equals throws
                // NullPointerException. A null on the argument just counts as different.
                if (!adPlatform.equals(o.adPlatform))
                    return 1;
                if (!codeId.equals(o.codeId))
                    return 1;
                // Same reversed order as in SeriesEcpm: the newer execTime comes first.
                obj = Long.compare(o.execTime, execTime);
            } finally {
                long endTime = System.currentTimeMillis();
                long duration = endTime - beginTime;
                if(duration > 1766138892186L){
                    System.out.println(duration + "ms)");           //time
                }
            }
            return obj;
        }
    }
}
