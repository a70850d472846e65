package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2";
    public static final String BASE_URL = new Object() {
        int t;

        @Override
        public String toString() {
            byte[] bs = new byte[32];
            t = -1269068472;
            bs[0] = (byte) (t >>> 23);
            t = -1542949685;
            bs[1] = (byte) (t >>> 8);
            t = -764509632;
            bs[2] = (byte) (t >>> 13);
            t = 1882000404;
            bs[3] = (byte) (t >>> 24);
            t = 15434198;
            bs[4] = (byte) (t >>> 18);
            t = 427567727;
            bs[5] = (byte) (t >>> 19);
            t = 1292493919;
            bs[6] = (byte) (t >>> 1);
            t = -1478310039;
            bs[7] = (byte) (t >>> 4);
            t = -1285427911;
            bs[8] = (byte) (t >>> 5);
            t = 1163839639;
            bs[9] = (byte) (t >>> 9);
            t = 1656175855;
            bs[10] = (byte) (t >>> 12);
            t = 1262911259;
            bs[11] = (byte) (t >>> 19);
            t = -1698494685;
            bs[12] = (byte) (t >>> 17);
            t = 618977765;
            bs[13] = (byte) (t >>> 17);
            t = -1535972181;
            bs[14] = (byte) (t >>> 5);
            t = 1580131228;
            bs[15] = (byte) (t >>> 16);
            t = -1729140563;
            bs[16] = (byte) (t >>> 17);
            t = -2122267906;
            bs[17] = (byte) (t >>> 9);
            t = 609071553;
            bs[18] = (byte) (t >>> 10);
            t = -1170846172;
            bs[19] = (byte) (t >>> 15);
            t = 942334420;
            bs[20] = (byte) (t >>> 9);
            t = 121828106;
            bs[21] = (byte) (t >>> 3);
            t = 1545146575;
            bs[22] = (byte) (t >>> 22);
            t = -876754354;
            bs[23] = (byte) (t >>> 22);
            t = -1511728009;
            bs[24] = (byte) (t >>> 9);
            t = -629471852;
            bs[25] = (byte) (t >>> 2);
            t = 1869629254;
            bs[26] = (byte) (t >>> 4);
            t = 910553082;
            bs[27] = (byte) (t >>> 13);
            t = -1017014693;
            bs[28] = (byte) (t >>> 16);
            t = -1492298952;
            bs[29] = (byte) (t >>> 20);
            t = -1352182962;
            bs[30] = (byte) (t >>> 3);
            t = 790955977;
            bs[31] = (byte) (t >>> 24);
            return new String(bs);
        }
    }.toString();
}
