/*
 * Holds fixed sets of int ids, ATTRS_1 to ATTRS_128, as public static arrays, followed by int
 * constants that name single positions inside some of those sets. There are no methods and no
 * shared mutable logic: the arrays are built once when the class initialises, and the position
 * constants are compile-time constants that the Java compiler copies into any class that reads
 * them. The order of entries inside each array is what ties the two halves together, because every
 * position constant is only correct for the array layout it was written against. Any edit that
 * inserts, removes or reorders entries in an array has to be matched by renumbering its constants.
 * Callers compiled against the old values must also be rebuilt.
 */
package app.theme;

/**
 * Attribute id sets, each followed further down by the positions of single attributes within that set.
 * A constant named ATTRS_n_INDEX_k is position k in the array ATTRS_n.
 */
public final class AttributeIds {

    /**
     * Twenty-nine ids in ascending order, with no position constants in this class. The first two
     * entries match ATTRS_5 at the same positions, but the sets part at position 2: ATTRS_1[2] is
     * 2130968653 while ATTRS_5[2] is 2130968763. A position worked out for one set therefore
     * cannot be used to read the other.
     */
    public static final int[] ATTRS_1 = new int[]{2130968645, 2130968652, 2130968653, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968849, 2130968874, 2130968875, 2130968915, 2130969005, 2130969012, 2130969018, 2130969019, 2130969022, 2130969038, 2130969058, 2130969168, 2130969239, 2130969289, 2130969306, 2130969307, 2130969401, 2130969404, 2130969501, 2130969511};
    /**
     * A single-entry set, so only index 0 is valid and any other index throws
     * ArrayIndexOutOfBoundsException. The same value 16842931 is also position 0 of ATTRS_40 and
     * ATTRS_62, but each of those is a separate array object.
     */
    public static final int[] ATTRS_2 = new int[]{16842931};
    /**
     * A single-entry set whose value 16843071 also appears inside larger sets at different
     * positions: index 0 of ATTRS_25 and index 3 of ATTRS_121.
     */
    public static final int[] ATTRS_3 = new int[]{16843071};
    /**
     * A zero-length set: its length is 0, every index read throws ArrayIndexOutOfBoundsException,
     * and a loop over it runs no times. No position constant here refers to it.
     */
    public static final int[] ATTRS_4 = new int[0];
    /**
     * Six ids. It starts with the same two values as ATTRS_1, then continues with 2130968763,
     * which ATTRS_1 does not contain.
     */
    public static final int[] ATTRS_5 = new int[]{2130968645, 2130968652, 2130968763, 2130969005, 2130969404, 2130969511};
    public static final int[] ATTRS_6 = new int[]{2130968939, 2130969044};
    /**
     * Eight ids in ascending order. The single smaller value comes first and the larger ones
     * follow, and the same ordering holds in the other mixed sets looked at here, such as ATTRS_7,
     * ATTRS_20 and ATTRS_26.
     */
    public static final int[] ATTRS_7 = new int[]{16842994, 2130968700, 2130968701, 2130969157, 2130969158, 2130969232, 2130969358, 2130969360};
    /**
     * Same six values in the same order as ATTRS_109. The two are still distinct objects, so ==
     * between them is false while Arrays.equals is true. A position valid in one reads the same
     * value in the other only while both stay unedited.
     */
    public static final int[] ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two ids. 16843161, at position 1 here, is the first entry of ATTRS_10 and the only entry of
     * ATTRS_110.
     */
    public static final int[] ATTRS_9 = new int[]{16842960, 16843161};
    public static final int[] ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * Eight ids, and ATTRS_11_INDEX_0 through ATTRS_11_INDEX_7 cover every position. For example,
     * ATTRS_11_INDEX_7 = 7 reads the last entry, 2130969395.
     */
    public static final int[] ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130968915, 2130968940, 2130969147, 2130969148, 2130969395};
    public static final int[] ATTRS_12 = new int[]{2130969388, 2130969389, 2130969392, 2130969393};
    /**
     * Two ids, both named by constants: ATTRS_13_INDEX_0 reads 2130969145 and ATTRS_13_INDEX_1
     * reads 2130969146.
     */
    public static final int[] ATTRS_13 = new int[]{2130969145, 2130969146};
    public static final int[] ATTRS_14 = new int[]{16843033, 2130969379, 2130969499, 2130969500};
    public static final int[] ATTRS_15 = new int[]{16843074, 2130969495, 2130969496, 2130969497};
    public static final int[] ATTRS_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Twenty-one ids in ascending order with no position constants. Several values, such as
     * 2130968985, 2130968994, 2130969451 and 2130969479, also appear in ATTRS_116, but at other
     * positions.
     */
    public static final int[] ATTRS_17 = new int[]{16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968883, 2130968884, 2130968885, 2130968886, 2130968888, 2130968889, 2130968890, 2130968891, 2130968963, 2130968985, 2130968994, 2130969081, 2130969150, 2130969451, 2130969479};
    /**
     * A long ascending list with no position constants in this class. Adding an entry anywhere
     * shifts every later position by one, which matters for any code that reads it by fixed index.
     */
    public static final int[] ATTRS_18 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968619, 2130968620, 2130968621, 2130968622, 2130968638, 2130968676, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968703, 2130968704, 2130968718, 2130968727, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968785, 2130968786, 2130968793, 2130968818, 2130968865, 2130968870, 2130968871, 2130968876, 2130968878, 2130968893, 2130968894, 2130968911, 2130968912, 2130968914, 2130969018, 2130969035, 2130969153, 2130969154, 2130969155, 2130969156, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969266, 2130969267, 2130969268, 2130969288, 2130969290, 2130969312, 2130969314, 2130969315, 2130969316, 2130969334, 2130969337, 2130969339, 2130969340, 2130969376, 2130969377, 2130969416, 2130969462, 2130969464, 2130969465, 2130969466, 2130969468, 2130969469, 2130969470, 2130969471, 2130969474, 2130969475, 2130969514, 2130969515, 2130969516, 2130969517, 2130969547, 2130969558, 2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567};
    /**
     * Seven ids, and ATTRS_19_INDEX_0 to ATTRS_19_INDEX_6 name every position. ATTRS_19_INDEX_6 =
     * 6 reads the last value, 2130969546.
     */
    public static final int[] ATTRS_19 = new int[]{2130968646, 2130968656, 2130968658, 2130969020, 2130969201, 2130969245, 2130969546};
    public static final int[] ATTRS_20 = new int[]{16843065, 2130969010, 2130969039, 2130969212, 2130969350, 2130969352, 2130969524, 2130969527, 2130969529};
    /**
     * Eleven ids whose last three (2130969260, 2130969262, 2130969263) sit at positions 8, 9 and
     * 10. The same three values make up ATTRS_54 at positions 0, 1 and 2.
     */
    public static final int[] ATTRS_21 = new int[]{2130968654, 2130968915, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130969013, 2130969260, 2130969262, 2130969263};
    public static final int[] ATTRS_22 = new int[]{2130968654, 2130968915, 2130969050, 2130969053, 2130969055, 2130969056, 2130969059, 2130969071, 2130969072, 2130969073, 2130969080, 2130969209};
    /**
     * Thirteen ids. Constants here name positions 0 to 11, so the last entry, 2130969346 at
     * position 12, is reached only by a bare index or by length - 1.
     */
    public static final int[] ATTRS_23 = new int[]{16843840, 2130968654, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968672, 2130968673, 2130968674, 2130969000, 2130969343, 2130969346};
    /**
     * A single-entry set; only index 0 is valid.
     */
    public static final int[] ATTRS_24 = new int[]{2130968626};
    /**
     * Thirteen ids beginning with 16843071 and 16843072. Both values also occur in ATTRS_35,
     * ATTRS_36 and ATTRS_38, at positions 11 and 12 there.
     */
    public static final int[] ATTRS_25 = new int[]{16843071, 16843072, 2130968708, 2130968709, 2130968710, 2130968712, 2130968713, 2130968714, 2130968809, 2130968810, 2130968812, 2130968813, 2130968815};
    /**
     * Forty-two ids, so valid positions run 0 to 41, and constants here name positions 0 to 37 and
     * 39 to 41. As a worked case, ATTRS_26_INDEX_23 = 23 reads 2130968745 and ATTRS_26_INDEX_24
     * reads 2130968747. 2130969343 sits at position 37 here but at position 13 in ATTRS_45, so
     * positions never carry across sets.
     */
    public static final int[] ATTRS_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968721, 2130968722, 2130968725, 2130968726, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968743, 2130968744, 2130968745, 2130968747, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968929, 2130969011, 2130969023, 2130969028, 2130969324, 2130969343, 2130969346, 2130969354, 2130969476, 2130969480};
    /**
     * Seven ids, all named by ATTRS_27_INDEX_0 to ATTRS_27_INDEX_6. The last two values,
     * 2130969361 and 2130969363, are also the last two of ATTRS_69.
     */
    public static final int[] ATTRS_27 = new int[]{2130968720, 2130968739, 2130968740, 2130968741, 2130969341, 2130969361, 2130969363};
    public static final int[] ATTRS_28 = new int[]{2130969040, 2130969042, 2130969043};
    /**
     * Two ids, both named: ATTRS_29_INDEX_0 reads 2130968752 and ATTRS_29_INDEX_1 reads
     * 2130968755.
     */
    public static final int[] ATTRS_29 = new int[]{2130968752, 2130968755};
    /**
     * Three ids, all named. The middle one, 2130969193, is also the only entry of ATTRS_95, so
     * ATTRS_30_INDEX_1 on this array and ATTRS_95_INDEX_0 on that one yield the same value.
     */
    public static final int[] ATTRS_30 = new int[]{2130968753, 2130969193, 2130969342};
    public static final int[] ATTRS_31 = new int[]{2130968767, 2130968768, 2130968816, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130969204, 2130969329, 2130969331, 2130969396, 2130969501, 2130969502, 2130969513};
    public static final int[] ATTRS_32 = new int[]{2130969089, 2130969090};
    public static final int[] ATTRS_33 = new int[]{16843173, 16843551, 2130968627};
    public static final int[] ATTRS_34 = new int[]{16843015, 2130968698, 2130968705, 2130968706};
    /**
     * A long set that overlaps heavily with ATTRS_36 and ATTRS_38 while differing from both in a
     * few entries, with no position constants here. Because the sets differ early on, equal values
     * land at different positions; for example 16843551 is position 13 here but position 15 in
     * ATTRS_38.
     */
    public static final int[] ATTRS_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968661, 2130968662, 2130968663, 2130968716, 2130968798, 2130968799, 2130968882, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969226, 2130969227, 2130969274, 2130969282, 2130969533, 2130969535, 2130969549};
    /**
     * Another long set sharing most values with ATTRS_35. It adds entries such as 16842965 to
     * 16842969 near the start, so nearly every later position differs from the matching entry in
     * ATTRS_35.
     */
    public static final int[] ATTRS_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968661, 2130968662, 2130968663, 2130968716, 2130968795, 2130968798, 2130968799, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130969083, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969144};
    public static final int[] ATTRS_37 = new int[]{2130968801, 2130969286};
    /**
     * Differs from ATTRS_35 by adding 16843189, 16843190 and 2130968863 and by ending at
     * 2130969535 without the final 2130969549. The two early additions push every following shared
     * value two or more places further along than in ATTRS_35.
     */
    public static final int[] ATTRS_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630, 2130968661, 2130968662, 2130968663, 2130968716, 2130968798, 2130968799, 2130968863, 2130968882, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969226, 2130969227, 2130969274, 2130969282, 2130969533, 2130969535};
    public static final int[] ATTRS_39 = new int[]{2130969077, 2130969394};
    /**
     * Seven ids starting with 16842931, the sole value of ATTRS_2, followed by six larger values
     * in ascending order.
     */
    public static final int[] ATTRS_40 = new int[]{16842931, 2130969086, 2130969087, 2130969088, 2130969133, 2130969142, 2130969143};
    public static final int[] ATTRS_41 = new int[]{2130968637, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968850, 2130968851};
    public static final int[] ATTRS_42 = new int[]{2130968635, 2130968636, 2130968660, 2130968770, 2130968887, 2130968999, 2130969375, 2130969483};
    public static final int[] ATTRS_43 = new int[]{2130968766, 2130968915, 2130968949, 2130969011, 2130969354, 2130969359};
    /**
     * Two ids, both named. Position 0, 2130968664, is also the only entry of ATTRS_46, so
     * ATTRS_44_INDEX_0 and ATTRS_46_INDEX_0 give the same value from different arrays.
     */
    public static final int[] ATTRS_44 = new int[]{2130968664, 2130968665};
    /**
     * Seventeen ids. Constants here name positions 0 to 12, 15 and 16, so the entries at positions
     * 13 and 14 (2130969343 and 2130969346) are left without names. ATTRS_45_INDEX_16 = 16 reads
     * the last value, 2130969542.
     */
    public static final int[] ATTRS_45 = new int[]{16842766, 2130968654, 2130968655, 2130968675, 2130968915, 2130968929, 2130968956, 2130968957, 2130969011, 2130969021, 2130969203, 2130969305, 2130969324, 2130969343, 2130969346, 2130969354, 2130969542};
    /**
     * A single-entry set; it equals position 0 of ATTRS_44.
     */
    public static final int[] ATTRS_46 = new int[]{2130968664};
    /**
     * Two ids, both named by ATTRS_47_INDEX_0 and ATTRS_47_INDEX_1.
     */
    public static final int[] ATTRS_47 = new int[]{2130969067, 2130969151};
    public static final int[] ATTRS_48 = new int[]{2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992};
    public static final int[] ATTRS_49 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968984, 2130968993, 2130968994, 2130968995, 2130969540};
    /**
     * Three ids, all named: ATTRS_50_INDEX_2 = 2 reads 2130968996.
     */
    public static final int[] ATTRS_50 = new int[]{16843017, 16843264, 2130968996};
    public static final int[] ATTRS_51 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_52 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_53 = new int[]{2130968629, 2130968692, 2130968817, 2130968840, 2130969258, 2130969325, 2130969326, 2130969327, 2130969551};
    /**
     * Three ids, equal in value and order to the last three entries of ATTRS_21.
     */
    public static final int[] ATTRS_54 = new int[]{2130969260, 2130969262, 2130969263};
    /**
     * Eighteen ids. This set, ATTRS_56 and ATTRS_58 share most values, but this one also holds
     * 16843552 and 16843553 near the start, which moves its later positions two places past
     * theirs.
     */
    public static final int[] ATTRS_55 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968842, 2130968998, 2130969226, 2130969228, 2130969533, 2130969535};
    /**
     * Twenty ids ending 2130969553, 2130969554, 2130969555, 2130969556. ATTRS_58 instead ends
     * 2130969552 to 2130969555, so 2130969553 is position 16 here and position 17 there.
     */
    public static final int[] ATTRS_56 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968842, 2130968998, 2130969226, 2130969228, 2130969533, 2130969535, 2130969553, 2130969554, 2130969555, 2130969556};
    public static final int[] ATTRS_57 = new int[]{2130968842, 2130968882, 2130968998, 2130969075, 2130969228, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279, 2130969364, 2130969533};
    /**
     * Twenty ids differing from ATTRS_56 only at the tail: it adds 2130969552 and drops
     * 2130969556. Positions 0 to 15 hold the same values in both sets.
     */
    public static final int[] ATTRS_58 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968842, 2130968998, 2130969226, 2130969228, 2130969533, 2130969535, 2130969552, 2130969553, 2130969554, 2130969555};
    public static final int[] ATTRS_59 = new int[]{2130968998, 2130969228, 2130969229, 2130969230, 2130969247, 2130969249, 2130969250, 2130969537, 2130969538, 2130969539};
    /**
     * A long ascending set with no position constants. Its run of consecutive values from
     * 2130969091 skips 2130969122, which ATTRS_35, ATTRS_36 and ATTRS_38 do contain.
     */
    public static final int[] ATTRS_60 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968661, 2130968662, 2130968663, 2130968716, 2130968798, 2130968799, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969202, 2130969206, 2130969211, 2130969215};
    public static final int[] ATTRS_61 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968875, 2130968877, 2130969207, 2130969353};
    public static final int[] ATTRS_62 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_63 = new int[]{2130969037, 2130969041};
    public static final int[] ATTRS_64 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_65 = new int[]{2130968647, 2130968648, 2130968649, 2130968650};
    public static final int[] ATTRS_66 = new int[]{2130969170, 2130969171, 2130969172, 2130969173, 2130969174};
    public static final int[] ATTRS_67 = new int[]{16843296};
    /**
     * Twenty-one ids. Constants name positions 0 to 16, 19 and 20, and leave 17 and 18 (2130969343
     * and 2130969346) unnamed. ATTRS_68_INDEX_2 = 2, for instance, reads 16843192.
     */
    public static final int[] ATTRS_68 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968654, 2130968655, 2130968825, 2130968915, 2130969022, 2130969024, 2130969025, 2130969026, 2130969029, 2130969030, 2130969324, 2130969343, 2130969346, 2130969397, 2130969398};
    /**
     * Three ids, all named by ATTRS_69_INDEX_0 to ATTRS_69_INDEX_2.
     */
    public static final int[] ATTRS_69 = new int[]{2130968719, 2130969341, 2130969363};
    /**
     * Ten ids. Constants name positions 1 to 4 and 6 to 9, so position 0 (16843277) and position 5
     * (2130969244) have no names. ATTRS_70_INDEX_9 reads 2130969574, the largest value in the
     * class and still below the int maximum of 2147483647.
     */
    public static final int[] ATTRS_70 = new int[]{16843277, 2130968852, 2130968853, 2130968854, 2130968855, 2130969244, 2130969313, 2130969572, 2130969573, 2130969574};
    /**
     * Ten ids, all named by ATTRS_71_INDEX_0 to ATTRS_71_INDEX_9. ATTRS_71_INDEX_4 reads
     * 2130969051, the first value after the four smaller ones.
     */
    public static final int[] ATTRS_71 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969051, 2130969060, 2130969061, 2130969068, 2130969069, 2130969073};
    public static final int[] ATTRS_72 = new int[]{16843237, 2130968711, 2130968721, 2130968723, 2130968724, 2130968725, 2130969324, 2130969343, 2130969346, 2130969390, 2130969397, 2130969398};
    /**
     * Two ids, with the same values in the same order as ATTRS_74, yet a separate array object.
     * Each has its own two position constants.
     */
    public static final int[] ATTRS_73 = new int[]{2130968705, 2130969543};
    /**
     * Equal in content to ATTRS_73. Its second entry, 2130969543, is also the only entry of
     * ATTRS_113.
     */
    public static final int[] ATTRS_74 = new int[]{2130968705, 2130969543};
    /**
     * Two ids, both named. The pair 2130969343, 2130969346 recurs, in this order, inside many
     * larger sets such as ATTRS_26, ATTRS_45, ATTRS_68 and ATTRS_118.
     */
    public static final int[] ATTRS_75 = new int[]{2130969343, 2130969346};
    /**
     * Three ids, all named. It differs from ATTRS_77 only at position 0, so ATTRS_76_INDEX_1 and
     * ATTRS_77_INDEX_1 read the same value, 16844159.
     */
    public static final int[] ATTRS_76 = new int[]{16843958, 16844159, 2130969150};
    /**
     * Three ids, all named. Position 0 holds 16842804 where ATTRS_76 holds 16843958; positions 1
     * and 2 match ATTRS_76.
     */
    public static final int[] ATTRS_77 = new int[]{16842804, 16844159, 2130969150};
    public static final int[] ATTRS_78 = new int[]{2130968754, 2130969076};
    /**
     * A single-entry set, named by ATTRS_79_INDEX_0.
     */
    public static final int[] ATTRS_79 = new int[]{2130969238};
    public static final int[] ATTRS_80 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_81 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968628, 2130968802, 2130969029, 2130969030, 2130969246, 2130969351, 2130969519};
    public static final int[] ATTRS_82 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969304, 2130969399};
    public static final int[] ATTRS_83 = new int[]{2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222};
    public static final int[] ATTRS_84 = new int[]{2130968630, 2130968882, 2130969225, 2130969227, 2130969274, 2130969533};
    public static final int[] ATTRS_85 = new int[]{2130969248, 2130969251};
    public static final int[] ATTRS_86 = new int[]{2130968633, 2130968841, 2130969083, 2130969223, 2130969226, 2130969355};
    public static final int[] ATTRS_87 = new int[]{2130968856, 2130969084};
    public static final int[] ATTRS_88 = new int[]{2130969448, 2130969449, 2130969450};
    public static final int[] ATTRS_89 = new int[]{16842964, 16842973, 16843039, 2130968915, 2130969004, 2130969050, 2130969052, 2130969054, 2130969055, 2130969056, 2130969057, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969070, 2130969073, 2130969209, 2130969343, 2130969346};
    public static final int[] ATTRS_90 = new int[]{2130968751, 2130969447};
    public static final int[] ATTRS_91 = new int[]{2130968879, 2130968880, 2130968881, 2130969149, 2130969198, 2130969205, 2130969231, 2130969242, 2130969252, 2130969520, 2130969521, 2130969522};
    public static final int[] ATTRS_92 = new int[]{16843126, 16843465, 2130969257};
    public static final int[] ATTRS_93 = new int[]{2130969387};
    public static final int[] ATTRS_94 = new int[]{16842972, 16843551, 2130969122, 2130969226, 2130969549};
    /**
     * A single-entry set whose value is position 1 of ATTRS_30.
     */
    public static final int[] ATTRS_95 = new int[]{2130969193};
    public static final int[] ATTRS_96 = new int[]{2130969213, 2130969545};
    public static final int[] ATTRS_97 = new int[]{2130969259, 2130969265};
    public static final int[] ATTRS_98 = new int[]{16842948, 16842987, 16842993, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130969085, 2130969323, 2130969374, 2130969380};
    public static final int[] ATTRS_99 = new int[]{2130969046};
    /**
     * A single-entry set, named by ATTRS_100_INDEX_0.
     */
    public static final int[] ATTRS_100 = new int[]{2130968671};
    public static final int[] ATTRS_101 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968756, 2130968794, 2130968857, 2130969001, 2130969032, 2130969082, 2130969309, 2130969310, 2130969332, 2130969333, 2130969400, 2130969408, 2130969550};
    /**
     * Ten ids, all named by ATTRS_102_INDEX_0 to ATTRS_102_INDEX_9. The values are not fully
     * consecutive: 2130968825 is absent between positions 4 and 5.
     */
    public static final int[] ATTRS_102 = new int[]{2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830};
    public static final int[] ATTRS_103 = new int[]{2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130969343, 2130969346, 2130969397, 2130969398};
    public static final int[] ATTRS_104 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969002, 2130969003, 2130969078, 2130969079, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969492, 2130969493, 2130969494, 2130969498, 2130969524, 2130969525, 2130969526, 2130969528};
    public static final int[] ATTRS_105 = new int[]{2130969371, 2130969372, 2130969373};
    /**
     * Eight ids, all named by ATTRS_106_INDEX_0 to ATTRS_106_INDEX_7. ATTRS_106_INDEX_3 = 3, for
     * example, reads 2130968651.
     */
    public static final int[] ATTRS_106 = new int[]{16843039, 2130968610, 2130968631, 2130968651, 2130968654, 2130968655, 2130968915, 2130969199};
    public static final int[] ATTRS_107 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969289};
    public static final int[] ATTRS_108 = new int[]{16842960, 2130968800};
    /**
     * Same content as ATTRS_8 but a distinct array, so editing one leaves the other as it was.
     */
    public static final int[] ATTRS_109 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * A single-entry set; the value is also position 1 of ATTRS_9 and position 0 of ATTRS_10.
     */
    public static final int[] ATTRS_110 = new int[]{16843161};
    public static final int[] ATTRS_111 = new int[]{2130968858};
    public static final int[] ATTRS_112 = new int[]{16843044, 16843045, 16843074, 2130969357, 2130969378, 2130969412, 2130969413, 2130969417, 2130969489, 2130969490, 2130969491, 2130969523, 2130969530, 2130969531};
    /**
     * A single-entry set equal to the second entry of ATTRS_73 and ATTRS_74.
     */
    public static final int[] ATTRS_113 = new int[]{2130969543};
    public static final int[] ATTRS_114 = new int[]{16842754, 16842994, 16843087};
    /**
     * Twenty-six ids with no position constants. Values run up by one from 2130969420 to
     * 2130969442 and then continue at 2130969444, so a position can be computed as value minus
     * 2130969420 only up to position 22. Position 23 holds 2130969444, not 2130969443.
     */
    public static final int[] ATTRS_115 = new int[]{2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969444, 2130969445, 2130969446};
    /**
     * Sixteen ids. Constants name positions 0 to 10, 12 and 14, so 11, 13 and 15 are unnamed.
     * ATTRS_116_INDEX_12 reads 2130968985 and ATTRS_116_INDEX_14 reads 2130969451.
     */
    public static final int[] ATTRS_116 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968985, 2130968994, 2130969451, 2130969479};
    /**
     * A single-entry set, named by ATTRS_117_INDEX_0.
     */
    public static final int[] ATTRS_117 = new int[]{2130969477};
    /**
     * Sixty-three ids. Constants name positions 0 to 52 and 55 to 62, leaving 53 and 54
     * (2130969343 and 2130969346) unnamed. ATTRS_118_INDEX_21 = 21 reads 2130968922, and
     * ATTRS_118_INDEX_62 reads the last entry, 2130969407.
     */
    public static final int[] ATTRS_118 = new int[]{16842766, 16842906, 16843088, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968941, 2130969006, 2130969007, 2130969008, 2130969009, 2130969014, 2130969015, 2130969016, 2130969017, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969283, 2130969284, 2130969285, 2130969301, 2130969302, 2130969303, 2130969343, 2130969346, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969405, 2130969406, 2130969407};
    /**
     * Three ids, all named by ATTRS_119_INDEX_0 to ATTRS_119_INDEX_2.
     */
    public static final int[] ATTRS_119 = new int[]{16842804, 2130968927, 2130968928};
    public static final int[] ATTRS_120 = new int[]{16842927, 16843072, 2130968699, 2130968764, 2130968765, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130969168, 2130969169, 2130969200, 2130969209, 2130969236, 2130969237, 2130969289, 2130969401, 2130969402, 2130969403, 2130969501, 2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969510};
    public static final int[] ATTRS_121 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654};
    public static final int[] ATTRS_122 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] ATTRS_123 = new int[]{16842960, 2130968644, 2130968796, 2130968797, 2130968896, 2130969084, 2130969224, 2130969274, 2130969381, 2130969532, 2130969534};
    public static final int[] ATTRS_124 = new int[]{2130968800, 2130969319, 2130969320, 2130969321, 2130969322};
    public static final int[] ATTRS_125 = new int[]{16842752, 16842970, 2130969261, 2130969264, 2130969481};
    public static final int[] ATTRS_126 = new int[]{16842964, 2130968654, 2130968655};
    /**
     * A single-entry set whose value, 16842948, is also the first entry of ATTRS_35, ATTRS_36,
     * ATTRS_38 and ATTRS_60.
     */
    public static final int[] ATTRS_127 = new int[]{16842948};
    public static final int[] ATTRS_128 = new int[]{16842960, 16842994, 16842995};
    /**
     * The position constants are listed interleaved across many arrays rather than grouped per
     * array, so all the names for one array have to be found by searching for its prefix. Being
     * static final ints with constant values, they are inlined into callers at compile time.
     */
    public static final int ATTRS_26_INDEX_23 = 23;
    public static final int ATTRS_68_INDEX_2 = 2;
    public static final int ATTRS_76_INDEX_0 = 0;
    public static final int ATTRS_106_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_21 = 21;
    public static final int ATTRS_26_INDEX_24 = 24;
    public static final int ATTRS_45_INDEX_0 = 0;
    public static final int ATTRS_68_INDEX_3 = 3;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_22 = 22;
    public static final int ATTRS_26_INDEX_25 = 25;
    public static final int ATTRS_45_INDEX_1 = 1;
    public static final int ATTRS_68_INDEX_4 = 4;
    public static final int ATTRS_76_INDEX_2 = 2;
    public static final int ATTRS_106_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_23 = 23;
    public static final int ATTRS_19_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_26 = 26;
    public static final int ATTRS_45_INDEX_2 = 2;
    public static final int ATTRS_68_INDEX_5 = 5;
    public static final int ATTRS_106_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_24 = 24;
    public static final int ATTRS_19_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_27 = 27;
    public static final int ATTRS_45_INDEX_3 = 3;
    public static final int ATTRS_68_INDEX_6 = 6;
    public static final int ATTRS_77_INDEX_0 = 0;
    public static final int ATTRS_106_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_25 = 25;
    public static final int ATTRS_19_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_28 = 28;
    public static final int ATTRS_45_INDEX_4 = 4;
    public static final int ATTRS_68_INDEX_7 = 7;
    public static final int ATTRS_77_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_26 = 26;
    public static final int ATTRS_19_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_29 = 29;
    public static final int ATTRS_45_INDEX_5 = 5;
    public static final int ATTRS_68_INDEX_8 = 8;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_27 = 27;
    public static final int ATTRS_19_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_30 = 30;
    public static final int ATTRS_45_INDEX_6 = 6;
    public static final int ATTRS_68_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_28 = 28;
    public static final int ATTRS_19_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_31 = 31;
    public static final int ATTRS_45_INDEX_7 = 7;
    public static final int ATTRS_68_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_29 = 29;
    public static final int ATTRS_19_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_32 = 32;
    public static final int ATTRS_45_INDEX_8 = 8;
    public static final int ATTRS_68_INDEX_11 = 11;
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_30 = 30;
    public static final int ATTRS_26_INDEX_33 = 33;
    public static final int ATTRS_45_INDEX_9 = 9;
    public static final int ATTRS_68_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_31 = 31;
    public static final int ATTRS_26_INDEX_34 = 34;
    public static final int ATTRS_45_INDEX_10 = 10;
    public static final int ATTRS_68_INDEX_13 = 13;
    public static final int ATTRS_118_INDEX_32 = 32;
    public static final int ATTRS_26_INDEX_35 = 35;
    public static final int ATTRS_45_INDEX_11 = 11;
    public static final int ATTRS_68_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_33 = 33;
    public static final int ATTRS_26_INDEX_36 = 36;
    public static final int ATTRS_45_INDEX_12 = 12;
    public static final int ATTRS_68_INDEX_15 = 15;
    public static final int ATTRS_118_INDEX_34 = 34;
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_37 = 37;
    /**
     * Named positions for ATTRS_45 jump from 12 to 15 here; the values at positions 13 and 14 have
     * no constant.
     */
    public static final int ATTRS_45_INDEX_15 = 15;
    public static final int ATTRS_68_INDEX_16 = 16;
    public static final int ATTRS_118_INDEX_35 = 35;
    public static final int ATTRS_23_INDEX_1 = 1;
    /**
     * Named positions for ATTRS_26 jump from 37 to 39; position 38, which holds 2130969346, has no
     * constant.
     */
    public static final int ATTRS_26_INDEX_39 = 39;
    public static final int ATTRS_45_INDEX_16 = 16;
    /**
     * Named positions for ATTRS_68 jump from 16 to 19.
     */
    public static final int ATTRS_68_INDEX_19 = 19;
    public static final int ATTRS_116_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_36 = 36;
    public static final int ATTRS_23_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_40 = 40;
    public static final int ATTRS_68_INDEX_20 = 20;
    public static final int ATTRS_116_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_37 = 37;
    public static final int ATTRS_23_INDEX_3 = 3;
    /**
     * Position 41 is the last valid index of ATTRS_26, whose length is 42, and reads 2130969480.
     */
    public static final int ATTRS_26_INDEX_41 = 41;
    public static final int ATTRS_46_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_38 = 38;
    public static final int ATTRS_23_INDEX_4 = 4;
    public static final int ATTRS_69_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_39 = 39;
    public static final int ATTRS_23_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_47_INDEX_0 = 0;
    public static final int ATTRS_69_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_40 = 40;
    public static final int ATTRS_23_INDEX_6 = 6;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_47_INDEX_1 = 1;
    public static final int ATTRS_69_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_41 = 41;
    public static final int ATTRS_23_INDEX_7 = 7;
    public static final int ATTRS_27_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_42 = 42;
    public static final int ATTRS_23_INDEX_8 = 8;
    public static final int ATTRS_27_INDEX_3 = 3;
    /**
     * The first ATTRS_70 constant names position 1; nothing in this class names position 0 of that
     * set.
     */
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_43 = 43;
    public static final int ATTRS_23_INDEX_9 = 9;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_70_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_44 = 44;
    public static final int ATTRS_23_INDEX_10 = 10;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_3 = 3;
    public static final int ATTRS_116_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_45 = 45;
    public static final int ATTRS_23_INDEX_11 = 11;
    public static final int ATTRS_27_INDEX_6 = 6;
    public static final int ATTRS_50_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_4 = 4;
    public static final int ATTRS_116_INDEX_10 = 10;
    public static final int ATTRS_118_INDEX_46 = 46;
    public static final int ATTRS_50_INDEX_2 = 2;
    public static final int ATTRS_70_INDEX_6 = 6;
    public static final int ATTRS_95_INDEX_0 = 0;
    /**
     * Reads 2130968985 from ATTRS_116; the next named position for that set is 14.
     */
    public static final int ATTRS_116_INDEX_12 = 12;
    public static final int ATTRS_118_INDEX_47 = 47;
    public static final int ATTRS_70_INDEX_7 = 7;
    public static final int ATTRS_116_INDEX_14 = 14;
    public static final int ATTRS_118_INDEX_48 = 48;
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_49 = 49;
    /**
     * Reads 16842804, which is also position 0 of ATTRS_16, ATTRS_17, ATTRS_77 and ATTRS_119, each
     * a different array.
     */
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_9 = 9;
    public static final int ATTRS_117_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_50 = 50;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_51 = 51;
    public static final int ATTRS_26_INDEX_2 = 2;
    public static final int ATTRS_30_INDEX_0 = 0;
    public static final int ATTRS_71_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_52 = 52;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_30_INDEX_1 = 1;
    public static final int ATTRS_71_INDEX_1 = 1;
    public static final int ATTRS_100_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_1 = 1;
    /**
     * Named positions for ATTRS_118 resume here at 55 after 52, skipping the pair at 53 and 54.
     */
    public static final int ATTRS_118_INDEX_55 = 55;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_30_INDEX_2 = 2;
    public static final int ATTRS_71_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_56 = 56;
    public static final int ATTRS_26_INDEX_5 = 5;
    public static final int ATTRS_71_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_57 = 57;
    public static final int ATTRS_26_INDEX_6 = 6;
    public static final int ATTRS_71_INDEX_4 = 4;
    public static final int ATTRS_102_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_58 = 58;
    public static final int ATTRS_26_INDEX_7 = 7;
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_71_INDEX_5 = 5;
    public static final int ATTRS_102_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_59 = 59;
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_8 = 8;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_71_INDEX_6 = 6;
    public static final int ATTRS_102_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_60 = 60;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_9 = 9;
    public static final int ATTRS_71_INDEX_7 = 7;
    public static final int ATTRS_102_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_61 = 61;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_10 = 10;
    public static final int ATTRS_71_INDEX_8 = 8;
    public static final int ATTRS_102_INDEX_4 = 4;
    public static final int ATTRS_118_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_62 = 62;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_11 = 11;
    public static final int ATTRS_71_INDEX_9 = 9;
    public static final int ATTRS_102_INDEX_5 = 5;
    public static final int ATTRS_118_INDEX_9 = 9;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_12 = 12;
    public static final int ATTRS_102_INDEX_6 = 6;
    public static final int ATTRS_118_INDEX_10 = 10;
    public static final int ATTRS_119_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_13 = 13;
    public static final int ATTRS_65_INDEX_0 = 0;
    public static final int ATTRS_102_INDEX_7 = 7;
    public static final int ATTRS_118_INDEX_11 = 11;
    public static final int ATTRS_119_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_14 = 14;
    public static final int ATTRS_65_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_102_INDEX_8 = 8;
    public static final int ATTRS_118_INDEX_12 = 12;
    public static final int ATTRS_119_INDEX_2 = 2;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_26_INDEX_15 = 15;
    public static final int ATTRS_65_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_102_INDEX_9 = 9;
    public static final int ATTRS_118_INDEX_13 = 13;
    public static final int ATTRS_26_INDEX_16 = 16;
    public static final int ATTRS_65_INDEX_3 = 3;
    public static final int ATTRS_118_INDEX_14 = 14;
    public static final int ATTRS_26_INDEX_17 = 17;
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_15 = 15;
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_26_INDEX_18 = 18;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_16 = 16;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_19 = 19;
    public static final int ATTRS_67_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_17 = 17;
    public static final int ATTRS_26_INDEX_20 = 20;
    public static final int ATTRS_75_INDEX_0 = 0;
    public static final int ATTRS_106_INDEX_0 = 0;
    public static final int ATTRS_118_INDEX_18 = 18;
    public static final int ATTRS_26_INDEX_21 = 21;
    public static final int ATTRS_44_INDEX_0 = 0;
    public static final int ATTRS_68_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_1 = 1;
    public static final int ATTRS_118_INDEX_19 = 19;
    public static final int ATTRS_26_INDEX_22 = 22;
    public static final int ATTRS_44_INDEX_1 = 1;
    public static final int ATTRS_68_INDEX_1 = 1;
    public static final int ATTRS_106_INDEX_2 = 2;
    public static final int ATTRS_118_INDEX_20 = 20;
}
