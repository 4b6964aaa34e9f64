/*
 * Holds fixed integer data with no behaviour: named int constants whose values all lie between 0
 * and 109, followed by named int arrays of larger hexadecimal values. The class has no methods, so
 * callers read the fields directly, and no call order or shared mutable state is involved. The
 * small constants are compile-time constants, and many of them share a value. The arrays are built
 * once, when the class initializes. Each array lists its values in strictly ascending order, so no
 * array repeats a value, though the same value often appears in several arrays.
 */
package app.resources;

/**
 * Marked final and given only static members, so it cannot be subclassed and holds no per-instance
 * data; every field is reached through the class name.
 */
public final class ResourceIds {
    /**
     * Like every int field initialized with a literal here, this is a compile-time constant, so
     * javac copies the value 8 into any class that reads it; a changed value reaches such a class
     * only after that class is recompiled. Values are not unique: ATTR_F3, ATTR_j1, ATTR_k3 and
     * ATTR_y5 also hold 8, so comparing against 8 cannot tell these names apart.
     */
    public static final int ATTR_A = 8;

    /**
     * The names ending in 0 run one per letter: ATTR_a0 to ATTR_z0 take 57 to 82, ATTR_A0 to
     * ATTR_W0 continue from 83 to 105, and ATTR_X0 to ATTR_Z0 take 107 to 109. The value 83 here
     * is also held by ATTR_F2.
     */
    public static final int ATTR_A0 = 83;

    /**
     * ATTR_A1 through ATTR_Z1 take the consecutive values 26 to 51, one per letter; 26 is also
     * held by ATTR_O and ATTR_U3, so a lookup by value alone finds three names.
     */
    public static final int ATTR_A1 = 26;

    /**
     * The names ending in 2 from ATTR_A2 to ATTR_M2 run 78 to 90; the series restarts at ATTR_P2
     * with 15 and climbs to ATTR_Y2 with 24, while ATTR_Z2 is 27.
     */
    public static final int ATTR_A2 = 78;

    /**
     * The names ending in 3 from ATTR_A3 to ATTR_K3 take 3 to 13 in order; ATTR_L3 jumps to 17,
     * the run then climbs one per letter to ATTR_Y3 at 30, and ATTR_Z3 is 34. So ATTR_K3 equals
     * ATTR_B (13), and ATTR_L3 equals ATTR_F (17).
     */
    public static final int ATTR_A3 = 3;

    /**
     * ATTR_A5 holds 10, while the other uppercase names ending in 5, ATTR_D5 to ATTR_H5, take 0 to
     * 4; 10 is also the value of ATTR_H3 and ATTR_l1.
     */
    public static final int ATTR_A5 = 10;

    /**
     * The single-letter uppercase names rise one per letter from ATTR_B at 13 to ATTR_U at 32,
     * skip to ATTR_V at 34, then ATTR_W to ATTR_Z run 53 to 56; ATTR_A, at 8, sits outside that
     * run.
     */
    public static final int ATTR_B = 13;

    public static final int ATTR_B0 = 84;

    public static final int ATTR_B1 = 27;

    public static final int ATTR_B2 = 79;

    public static final int ATTR_B3 = 4;

    public static final int ATTR_C = 14;

    public static final int ATTR_C0 = 85;

    public static final int ATTR_C1 = 28;

    public static final int ATTR_C2 = 80;

    public static final int ATTR_C3 = 5;

    public static final int ATTR_D = 15;

    public static final int ATTR_D0 = 86;

    public static final int ATTR_D1 = 29;

    public static final int ATTR_D2 = 81;

    public static final int ATTR_D3 = 6;

    /**
     * ATTR_D5, ATTR_I4, ATTR_P4, ATTR_Z4, ATTR_b1, ATTR_c3, ATTR_h5, ATTR_q5, ATTR_s and ATTR_x3
     * all hold 0, so a zero read from elsewhere cannot be mapped back to one of these names.
     */
    public static final int ATTR_D5 = 0;

    public static final int ATTR_E = 16;

    public static final int ATTR_E0 = 87;

    public static final int ATTR_E1 = 30;

    public static final int ATTR_E2 = 82;

    public static final int ATTR_E3 = 7;

    public static final int ATTR_E5 = 1;

    public static final int ATTR_F = 17;

    public static final int ATTR_F0 = 88;

    public static final int ATTR_F1 = 31;

    public static final int ATTR_F2 = 83;

    public static final int ATTR_F3 = 8;

    public static final int ATTR_F5 = 2;

    public static final int ATTR_G = 18;

    public static final int ATTR_G0 = 89;

    public static final int ATTR_G1 = 32;

    public static final int ATTR_G2 = 84;

    public static final int ATTR_G3 = 9;

    public static final int ATTR_G5 = 3;

    public static final int ATTR_H = 19;

    public static final int ATTR_H0 = 90;

    public static final int ATTR_H1 = 33;

    public static final int ATTR_H2 = 85;

    public static final int ATTR_H3 = 10;

    public static final int ATTR_H5 = 4;

    public static final int ATTR_I = 20;

    public static final int ATTR_I0 = 91;

    public static final int ATTR_I1 = 34;

    public static final int ATTR_I2 = 86;

    public static final int ATTR_I3 = 11;

    /**
     * ATTR_I4 to ATTR_M4 run 0 to 4 and ATTR_N4 is 5; ATTR_P4 and ATTR_Q4 restart at 0 and 1, and
     * ATTR_Z4 is 0 again, so the uppercase names ending in 4 do not form one sequence.
     */
    public static final int ATTR_I4 = 0;

    public static final int ATTR_J = 21;

    public static final int ATTR_J0 = 92;

    public static final int ATTR_J1 = 35;

    public static final int ATTR_J2 = 87;

    public static final int ATTR_J3 = 12;

    public static final int ATTR_J4 = 1;

    public static final int ATTR_K = 22;

    public static final int ATTR_K0 = 93;

    public static final int ATTR_K1 = 36;

    public static final int ATTR_K2 = 88;

    public static final int ATTR_K3 = 13;

    public static final int ATTR_K4 = 2;

    public static final int ATTR_L = 23;

    public static final int ATTR_L0 = 94;

    public static final int ATTR_L1 = 37;

    public static final int ATTR_L2 = 89;

    public static final int ATTR_L3 = 17;

    public static final int ATTR_L4 = 3;

    public static final int ATTR_M = 24;

    public static final int ATTR_M0 = 95;

    public static final int ATTR_M1 = 38;

    public static final int ATTR_M2 = 90;

    public static final int ATTR_M3 = 18;

    public static final int ATTR_M4 = 4;

    public static final int ATTR_N = 25;

    public static final int ATTR_N0 = 96;

    public static final int ATTR_N1 = 39;

    public static final int ATTR_N3 = 19;

    public static final int ATTR_N4 = 5;

    public static final int ATTR_O = 26;

    public static final int ATTR_O0 = 97;

    public static final int ATTR_O1 = 40;

    public static final int ATTR_O3 = 20;

    public static final int ATTR_P = 27;

    public static final int ATTR_P0 = 98;

    public static final int ATTR_P1 = 41;

    public static final int ATTR_P2 = 15;

    public static final int ATTR_P3 = 21;

    public static final int ATTR_P4 = 0;

    public static final int ATTR_Q = 28;

    public static final int ATTR_Q0 = 99;

    public static final int ATTR_Q1 = 42;

    public static final int ATTR_Q2 = 16;

    public static final int ATTR_Q3 = 22;

    public static final int ATTR_Q4 = 1;

    public static final int ATTR_R = 29;

    public static final int ATTR_R0 = 100;

    public static final int ATTR_R1 = 43;

    public static final int ATTR_R2 = 17;

    public static final int ATTR_R3 = 23;

    public static final int ATTR_S = 30;

    public static final int ATTR_S0 = 101;

    public static final int ATTR_S1 = 44;

    public static final int ATTR_S2 = 18;

    public static final int ATTR_S3 = 24;

    public static final int ATTR_T = 31;

    public static final int ATTR_T0 = 102;

    public static final int ATTR_T1 = 45;

    public static final int ATTR_T2 = 19;

    public static final int ATTR_T3 = 25;

    public static final int ATTR_U = 32;

    public static final int ATTR_U0 = 103;

    public static final int ATTR_U1 = 46;

    public static final int ATTR_U2 = 20;

    public static final int ATTR_U3 = 26;

    public static final int ATTR_V = 34;

    public static final int ATTR_V0 = 104;

    public static final int ATTR_V1 = 47;

    public static final int ATTR_V2 = 21;

    public static final int ATTR_V3 = 27;

    public static final int ATTR_W = 53;

    public static final int ATTR_W0 = 105;

    public static final int ATTR_W1 = 48;

    public static final int ATTR_W2 = 22;

    public static final int ATTR_W3 = 28;

    public static final int ATTR_X = 54;

    public static final int ATTR_X0 = 107;

    public static final int ATTR_X1 = 49;

    public static final int ATTR_X2 = 23;

    public static final int ATTR_X3 = 29;

    public static final int ATTR_Y = 55;

    public static final int ATTR_Y0 = 108;

    public static final int ATTR_Y1 = 50;

    public static final int ATTR_Y2 = 24;

    public static final int ATTR_Y3 = 30;

    public static final int ATTR_Z = 56;

    public static final int ATTR_Z0 = 109;

    public static final int ATTR_Z1 = 51;

    public static final int ATTR_Z2 = 27;

    public static final int ATTR_Z3 = 34;

    public static final int ATTR_Z4 = 0;

    /**
     * ATTR_a0 starts the lowercase names ending in 0 at 57, and each following letter adds 1, up
     * to ATTR_z0 at 82; the uppercase series carries on from 83 at ATTR_A0. For example, ATTR_f0,
     * the sixth letter, is 57 + 5 = 62.
     */
    public static final int ATTR_a0 = 57;

    /**
     * The lowercase names ending in 2 run one per letter from 52 (ATTR_a2) to 77 (ATTR_z2). That
     * places them just after ATTR_Z1 at 51 and just before ATTR_A2 at 78, so together ATTR_A1 to
     * ATTR_Z1, ATTR_a2 to ATTR_z2 and ATTR_A2 to ATTR_M2 cover 26 through 90 without a gap.
     */
    public static final int ATTR_a2 = 52;

    public static final int ATTR_a3 = 28;

    /**
     * ATTR_a4 to ATTR_q4 take 35 to 51, one per letter; ATTR_r4 then jumps to 55, and the series
     * ends at ATTR_z4 with 63.
     */
    public static final int ATTR_a4 = 35;

    /**
     * The lowercase names ending in 5 do not follow one pattern: ATTR_a5 is 1, ATTR_b5 is 3,
     * ATTR_c5 is 4, ATTR_h5 is 0 and ATTR_i5 is 1, then ATTR_q5 to ATTR_z5 count 0 to 9.
     */
    public static final int ATTR_a5 = 1;

    public static final int ATTR_b0 = 58;

    /**
     * ATTR_b1 to ATTR_r1 run 0 to 16; ATTR_s1 is 18, so 17 is skipped in this series, and the run
     * continues to ATTR_z1 at 25, one below ATTR_A1.
     */
    public static final int ATTR_b1 = 0;

    public static final int ATTR_b2 = 53;

    public static final int ATTR_b4 = 36;

    public static final int ATTR_b5 = 3;

    public static final int ATTR_c0 = 59;

    public static final int ATTR_c1 = 1;

    public static final int ATTR_c2 = 54;

    /**
     * ATTR_c3 to ATTR_k3 count 0 to 8, while ATTR_a3 is 28, and the lowercase series restarts at
     * ATTR_x3, ATTR_y3 and ATTR_z3 with 0, 1 and 2.
     */
    public static final int ATTR_c3 = 0;

    public static final int ATTR_c4 = 37;

    public static final int ATTR_c5 = 4;

    public static final int ATTR_d0 = 60;

    public static final int ATTR_d1 = 2;

    public static final int ATTR_d2 = 55;

    public static final int ATTR_d3 = 1;

    public static final int ATTR_d4 = 38;

    public static final int ATTR_e0 = 61;

    public static final int ATTR_e1 = 3;

    public static final int ATTR_e2 = 56;

    public static final int ATTR_e3 = 2;

    public static final int ATTR_e4 = 39;

    public static final int ATTR_f0 = 62;

    public static final int ATTR_f1 = 4;

    public static final int ATTR_f2 = 57;

    public static final int ATTR_f3 = 3;

    public static final int ATTR_f4 = 40;

    public static final int ATTR_g0 = 63;

    public static final int ATTR_g1 = 5;

    public static final int ATTR_g2 = 58;

    public static final int ATTR_g3 = 4;

    public static final int ATTR_g4 = 41;

    public static final int ATTR_h0 = 64;

    public static final int ATTR_h1 = 6;

    public static final int ATTR_h2 = 59;

    public static final int ATTR_h3 = 5;

    public static final int ATTR_h4 = 42;

    public static final int ATTR_h5 = 0;

    public static final int ATTR_i0 = 65;

    public static final int ATTR_i1 = 7;

    public static final int ATTR_i2 = 60;

    public static final int ATTR_i3 = 6;

    public static final int ATTR_i4 = 43;

    public static final int ATTR_i5 = 1;

    public static final int ATTR_j0 = 66;

    public static final int ATTR_j1 = 8;

    public static final int ATTR_j2 = 61;

    public static final int ATTR_j3 = 7;

    public static final int ATTR_j4 = 44;

    public static final int ATTR_k0 = 67;

    public static final int ATTR_k1 = 9;

    public static final int ATTR_k2 = 62;

    public static final int ATTR_k3 = 8;

    public static final int ATTR_k4 = 45;

    public static final int ATTR_l0 = 68;

    public static final int ATTR_l1 = 10;

    public static final int ATTR_l2 = 63;

    public static final int ATTR_l4 = 46;

    public static final int ATTR_m0 = 69;

    public static final int ATTR_m1 = 11;

    public static final int ATTR_m2 = 64;

    public static final int ATTR_m4 = 47;

    public static final int ATTR_n0 = 70;

    public static final int ATTR_n1 = 12;

    public static final int ATTR_n2 = 65;

    public static final int ATTR_n4 = 48;

    public static final int ATTR_o0 = 71;

    public static final int ATTR_o1 = 13;

    public static final int ATTR_o2 = 66;

    public static final int ATTR_o4 = 49;

    public static final int ATTR_p0 = 72;

    public static final int ATTR_p1 = 14;

    public static final int ATTR_p2 = 67;

    public static final int ATTR_p4 = 50;

    public static final int ATTR_q0 = 73;

    public static final int ATTR_q1 = 15;

    public static final int ATTR_q2 = 68;

    public static final int ATTR_q4 = 51;

    public static final int ATTR_q5 = 0;

    public static final int ATTR_r0 = 74;

    public static final int ATTR_r1 = 16;

    public static final int ATTR_r2 = 69;

    public static final int ATTR_r4 = 55;

    public static final int ATTR_r5 = 1;

    /**
     * ATTR_s to ATTR_z take 0 to 7, one per letter, and ATTR_A continues with 8, so the
     * single-letter names from ATTR_s through ATTR_A form the run 0 to 8.
     */
    public static final int ATTR_s = 0;

    public static final int ATTR_s0 = 75;

    public static final int ATTR_s1 = 18;

    public static final int ATTR_s2 = 70;

    public static final int ATTR_s4 = 56;

    public static final int ATTR_s5 = 2;

    public static final int ATTR_t = 1;

    public static final int ATTR_t0 = 76;

    public static final int ATTR_t1 = 19;

    public static final int ATTR_t2 = 71;

    public static final int ATTR_t4 = 57;

    public static final int ATTR_t5 = 3;

    public static final int ATTR_u = 2;

    public static final int ATTR_u0 = 77;

    public static final int ATTR_u1 = 20;

    public static final int ATTR_u2 = 72;

    public static final int ATTR_u4 = 58;

    public static final int ATTR_u5 = 4;

    public static final int ATTR_v = 3;

    public static final int ATTR_v0 = 78;

    public static final int ATTR_v1 = 21;

    public static final int ATTR_v2 = 73;

    public static final int ATTR_v4 = 59;

    public static final int ATTR_v5 = 5;

    public static final int ATTR_w = 4;

    public static final int ATTR_w0 = 79;

    public static final int ATTR_w1 = 22;

    public static final int ATTR_w2 = 74;

    public static final int ATTR_w4 = 60;

    public static final int ATTR_w5 = 6;

    public static final int ATTR_x = 5;

    public static final int ATTR_x0 = 80;

    public static final int ATTR_x1 = 23;

    public static final int ATTR_x2 = 75;

    public static final int ATTR_x3 = 0;

    public static final int ATTR_x4 = 61;

    public static final int ATTR_x5 = 7;

    public static final int ATTR_y = 6;

    public static final int ATTR_y0 = 81;

    public static final int ATTR_y1 = 24;

    public static final int ATTR_y2 = 76;

    public static final int ATTR_y3 = 1;

    public static final int ATTR_y4 = 62;

    public static final int ATTR_y5 = 8;

    public static final int ATTR_z = 7;

    public static final int ATTR_z0 = 82;

    public static final int ATTR_z1 = 25;

    public static final int ATTR_z2 = 77;

    public static final int ATTR_z3 = 2;

    public static final int ATTR_z4 = 63;

    public static final int ATTR_z5 = 9;

    /**
     * Holds 29 values in strictly ascending order, all of the 0x7f03 form. Keeping that order lets
     * java.util.Arrays.binarySearch find a value here. Its first two values, 0x7f030045 and
     * 0x7f03004c, also open STYLEABLE_d.
     */
    public static final int[] STYLEABLE_a = {
    0x7f030045, 0x7f03004c, 0x7f03004d, 0x7f0300e3, 
    0x7f0300e4, 0x7f0300e5, 0x7f0300e6, 0x7f0300e7, 
    0x7f0300e8, 0x7f030111, 0x7f03012a, 0x7f03012b, 
    0x7f030153, 0x7f0301ad, 0x7f0301b4, 0x7f0301ba, 
    0x7f0301bb, 0x7f0301be, 0x7f0301ce, 0x7f0301e2, 
    0x7f030250, 0x7f030297, 0x7f0302c9, 0x7f0302da, 
    0x7f0302db, 0x7f030339, 0x7f03033c, 0x7f03039d, 
    0x7f0303a7 };

    /**
     * A one-element array whose only value, 0x010100b3, is also the first value of STYLEABLE_B4;
     * it is a separate array object, so it is not the same reference as any other field.
     */
    public static final int[] STYLEABLE_b = {
    0x010100b3 };

    /**
     * Its single value, 0x0101013f, also appears in STYLEABLE_r, STYLEABLE_O2 and STYLEABLE_a1, at
     * index 11 in the first two but at index 9 in STYLEABLE_a1, because fewer smaller values
     * precede it there.
     */
    public static final int[] STYLEABLE_c = {
    0x0101013f };

    /**
     * Six ascending values; all but 0x7f0300bb also appear in STYLEABLE_a, and 0x7f0300bb sorts
     * between 0x7f03004c and 0x7f0301ad, which is why it sits third.
     */
    public static final int[] STYLEABLE_d = {
    0x7f030045, 0x7f03004c, 0x7f0300bb, 0x7f0301ad, 
    0x7f03033c, 0x7f0303a7 };

    public static final int[] STYLEABLE_e = {
    0x7f03016b, 0x7f0301d4 };

    /**
     * Eight values: one 0x0101 value first, then seven 0x7f03 values, since every 0x0101 value
     * sorts below every 0x7f03 value. 0x010100f2 also appears in STYLEABLE_K5.
     */
    public static final int[] STYLEABLE_f = {
    0x010100f2, 0x7f03007c, 0x7f03007d, 0x7f030245, 
    0x7f030246, 0x7f030290, 0x7f03030e, 0x7f030310 };

    /**
     * STYLEABLE_j5 lists these same six values in the same order, but the two initializers create
     * two distinct arrays, so == between the fields is false while java.util.Arrays.equals on them
     * is true.
     */
    public static final int[] STYLEABLE_g = {
    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 
    0x0101030c, 0x0101030d };

    /**
     * Of these two values, 0x01010199 is also the first entry of STYLEABLE_i and the only entry of
     * STYLEABLE_k5, while 0x010100d0 recurs in other arrays such as STYLEABLE_g5 and STYLEABLE_K5.
     */
    public static final int[] STYLEABLE_h = {
    0x010100d0, 0x01010199 };

    public static final int[] STYLEABLE_i = {
    0x01010199, 0x01010449, 0x0101044a, 0x0101044b };

    public static final int[] STYLEABLE_j = {
    0x01010119, 0x7f030323, 0x7f03039b, 0x7f03039c };

    public static final int[] STYLEABLE_k = {
    0x01010142, 0x7f030397, 0x7f030398, 0x7f030399 };

    /**
     * Seven values, all of the 0x0101 form; its first value, 0x01010034, also opens STYLEABLE_m.
     */
    public static final int[] STYLEABLE_l = {
    0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 
    0x01010170, 0x01010392, 0x01010393 };

    /**
     * Twenty-one ascending values, led by one 0x0101 value. The last four entries of STYLEABLE_n5
     * (0x7f030199, 0x7f0301a2, 0x7f03036b, 0x7f030387) all occur here, but not next to each other,
     * because 0x7f0301f9 and 0x7f03023e fall between them.
     */
    public static final int[] STYLEABLE_m = {
    0x01010034, 0x7f03003f, 0x7f030040, 0x7f030041, 
    0x7f030042, 0x7f030043, 0x7f030133, 0x7f030134, 
    0x7f030135, 0x7f030136, 0x7f030138, 0x7f030139, 
    0x7f03013a, 0x7f03013b, 0x7f030183, 0x7f030199, 
    0x7f0301a2, 0x7f0301f9, 0x7f03023e, 0x7f03036b, 
    0x7f030387 };

    /**
     * At 127 entries, this is the longest array in the class. Two 0x0101 values lead and the other
     * 125 are 0x7f03 values, so a value's index equals the count of smaller values ahead of it:
     * 0x7f030000 sits at index 2.
     */
    public static final int[] STYLEABLE_n = {
    0x01010057, 0x010100ae, 0x7f030000, 0x7f030001, 
    0x7f030002, 0x7f030003, 0x7f030004, 0x7f030005, 
    0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 
    0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000e, 
    0x7f03000f, 0x7f030010, 0x7f030011, 0x7f030012, 
    0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 
    0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 
    0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 
    0x7f03001f, 0x7f030020, 0x7f030024, 0x7f03002b, 
    0x7f03002c, 0x7f03002d, 0x7f03002e, 0x7f03003e, 
    0x7f030064, 0x7f030075, 0x7f030076, 0x7f030077, 
    0x7f030078, 0x7f030079, 0x7f03007f, 0x7f030080, 
    0x7f03008e, 0x7f030097, 0x7f0300c3, 0x7f0300c4, 
    0x7f0300c5, 0x7f0300c6, 0x7f0300c7, 0x7f0300c8, 
    0x7f0300c9, 0x7f0300d1, 0x7f0300d2, 0x7f0300d9, 
    0x7f0300f2, 0x7f030121, 0x7f030126, 0x7f030127, 
    0x7f03012c, 0x7f03012e, 0x7f03013d, 0x7f03013e, 
    0x7f03014f, 0x7f030150, 0x7f030152, 0x7f0301ba, 
    0x7f0301cb, 0x7f030241, 0x7f030242, 0x7f030243, 
    0x7f030244, 0x7f030247, 0x7f030248, 0x7f030249, 
    0x7f03024a, 0x7f03024b, 0x7f03024c, 0x7f03024d, 
    0x7f03024e, 0x7f03024f, 0x7f0302b2, 0x7f0302b3, 
    0x7f0302b4, 0x7f0302c8, 0x7f0302ca, 0x7f0302e0, 
    0x7f0302e2, 0x7f0302e3, 0x7f0302e4, 0x7f0302f6, 
    0x7f0302f9, 0x7f0302fb, 0x7f0302fc, 0x7f030320, 
    0x7f030321, 0x7f030348, 0x7f030376, 0x7f030378, 
    0x7f030379, 0x7f03037a, 0x7f03037c, 0x7f03037d, 
    0x7f03037e, 0x7f03037f, 0x7f030382, 0x7f030383, 
    0x7f0303aa, 0x7f0303ab, 0x7f0303ac, 0x7f0303ad, 
    0x7f0303cb, 0x7f0303d6, 0x7f0303d7, 0x7f0303d8, 
    0x7f0303d9, 0x7f0303da, 0x7f0303db, 0x7f0303dc, 
    0x7f0303dd, 0x7f0303de, 0x7f0303df };

    public static final int[] STYLEABLE_o = {
    0x7f030032 };

    public static final int[] STYLEABLE_p = {
    0x010101a5, 0x0101031f, 0x7f030033 };

    public static final int[] STYLEABLE_q = {
    0x01010107, 0x7f03007a, 0x7f030081, 0x7f030082 };

    /**
     * Holds 110 ascending values. STYLEABLE_O2 holds all of them except the last, 0x7f0303cd, plus
     * 0x010101b5, 0x010101b6 and 0x7f03011f, so the same value can sit at different indexes:
     * 0x0101031f is at index 13 here but at index 15 in STYLEABLE_O2, after the two extra 0x0101
     * values.
     */
    public static final int[] STYLEABLE_r = {
    0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 
    0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 
    0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 
    0x01010140, 0x0101031f, 0x01010320, 0x01010321, 
    0x01010322, 0x01010323, 0x01010324, 0x01010325, 
    0x01010326, 0x01010327, 0x01010328, 0x010103b5, 
    0x010103b6, 0x010103fa, 0x01010440, 0x7f030036, 
    0x7f030055, 0x7f030056, 0x7f030057, 0x7f03008c, 
    0x7f0300de, 0x7f0300df, 0x7f030132, 0x7f030185, 
    0x7f030186, 0x7f030187, 0x7f030188, 0x7f030189, 
    0x7f03018a, 0x7f03018b, 0x7f03018c, 0x7f03018d, 
    0x7f03018e, 0x7f03018f, 0x7f030190, 0x7f030191, 
    0x7f030193, 0x7f030194, 0x7f030195, 0x7f030196, 
    0x7f030197, 0x7f030203, 0x7f030204, 0x7f030205, 
    0x7f030206, 0x7f030207, 0x7f030208, 0x7f030209, 
    0x7f03020a, 0x7f03020b, 0x7f03020c, 0x7f03020d, 
    0x7f03020e, 0x7f03020f, 0x7f030210, 0x7f030211, 
    0x7f030212, 0x7f030213, 0x7f030214, 0x7f030215, 
    0x7f030216, 0x7f030217, 0x7f030218, 0x7f030219, 
    0x7f03021a, 0x7f03021b, 0x7f03021c, 0x7f03021d, 
    0x7f03021e, 0x7f03021f, 0x7f030220, 0x7f030221, 
    0x7f030222, 0x7f030223, 0x7f030224, 0x7f030225, 
    0x7f030226, 0x7f030227, 0x7f030228, 0x7f030229, 
    0x7f03022a, 0x7f03022b, 0x7f03022c, 0x7f03022e, 
    0x7f03022f, 0x7f030230, 0x7f030231, 0x7f030232, 
    0x7f030233, 0x7f030234, 0x7f030235, 0x7f03028a, 
    0x7f03028b, 0x7f0302ba, 0x7f0302c2, 0x7f0303bd, 
    0x7f0303bf, 0x7f0303cd };

    /**
     * Ninety-one ascending values that overlap heavily with STYLEABLE_r, STYLEABLE_O2 and
     * STYLEABLE_w3; its last value, 0x7f030238, appears in none of those three.
     */
    public static final int[] STYLEABLE_a1 = {
    0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 
    0x010100d8, 0x010100d9, 0x010100dc, 0x0101011f, 
    0x01010120, 0x0101013f, 0x01010140, 0x010103b3, 
    0x010103b4, 0x01010440, 0x7f030055, 0x7f030056, 
    0x7f030057, 0x7f03008c, 0x7f0300db, 0x7f0300de, 
    0x7f0300df, 0x7f030185, 0x7f030186, 0x7f030187, 
    0x7f030188, 0x7f030189, 0x7f03018a, 0x7f03018b, 
    0x7f03018c, 0x7f03018d, 0x7f03018e, 0x7f03018f, 
    0x7f030190, 0x7f030191, 0x7f030193, 0x7f030194, 
    0x7f030195, 0x7f030196, 0x7f030197, 0x7f0301fb, 
    0x7f030203, 0x7f030204, 0x7f030205, 0x7f030206, 
    0x7f030207, 0x7f030208, 0x7f030209, 0x7f03020a, 
    0x7f03020b, 0x7f03020c, 0x7f03020d, 0x7f03020e, 
    0x7f03020f, 0x7f030210, 0x7f030211, 0x7f030212, 
    0x7f030213, 0x7f030214, 0x7f030215, 0x7f030216, 
    0x7f030217, 0x7f030218, 0x7f030219, 0x7f03021a, 
    0x7f03021b, 0x7f03021c, 0x7f03021d, 0x7f03021e, 
    0x7f03021f, 0x7f030220, 0x7f030221, 0x7f030222, 
    0x7f030223, 0x7f030224, 0x7f030225, 0x7f030226, 
    0x7f030227, 0x7f030228, 0x7f030229, 0x7f03022a, 
    0x7f03022b, 0x7f03022c, 0x7f03022e, 0x7f03022f, 
    0x7f030230, 0x7f030231, 0x7f030232, 0x7f030233, 
    0x7f030234, 0x7f030235, 0x7f030238 };

    /**
     * Two values, both of the 0x7f03 form and in ascending order.
     */
    public static final int[] STYLEABLE_N2 = {
    0x7f0300e1, 0x7f0302c6 };

    public static final int[] STYLEABLE_O2 = {
    0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 
    0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 
    0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 
    0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 
    0x01010320, 0x01010321, 0x01010322, 0x01010323, 
    0x01010324, 0x01010325, 0x01010326, 0x01010327, 
    0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 
    0x01010440, 0x7f030036, 0x7f030055, 0x7f030056, 
    0x7f030057, 0x7f03008c, 0x7f0300de, 0x7f0300df, 
    0x7f03011f, 0x7f030132, 0x7f030185, 0x7f030186, 
    0x7f030187, 0x7f030188, 0x7f030189, 0x7f03018a, 
    0x7f03018b, 0x7f03018c, 0x7f03018d, 0x7f03018e, 
    0x7f03018f, 0x7f030190, 0x7f030191, 0x7f030193, 
    0x7f030194, 0x7f030195, 0x7f030196, 0x7f030197, 
    0x7f030203, 0x7f030204, 0x7f030205, 0x7f030206, 
    0x7f030207, 0x7f030208, 0x7f030209, 0x7f03020a, 
    0x7f03020b, 0x7f03020c, 0x7f03020d, 0x7f03020e, 
    0x7f03020f, 0x7f030210, 0x7f030211, 0x7f030212, 
    0x7f030213, 0x7f030214, 0x7f030215, 0x7f030216, 
    0x7f030217, 0x7f030218, 0x7f030219, 0x7f03021a, 
    0x7f03021b, 0x7f03021c, 0x7f03021d, 0x7f03021e, 
    0x7f03021f, 0x7f030220, 0x7f030221, 0x7f030222, 
    0x7f030223, 0x7f030224, 0x7f030225, 0x7f030226, 
    0x7f030227, 0x7f030228, 0x7f030229, 0x7f03022a, 
    0x7f03022b, 0x7f03022c, 0x7f03022e, 0x7f03022f, 
    0x7f030230, 0x7f030231, 0x7f030232, 0x7f030233, 
    0x7f030234, 0x7f030235, 0x7f03028a, 0x7f03028b, 
    0x7f0302ba, 0x7f0302c2, 0x7f0303bd, 0x7f0303bf };

    /**
     * Nine values; apart from 0x7f03003d, they fill the block 0x7f03010b to 0x7f030113 except for
     * 0x7f030111, which is one of STYLEABLE_a's values.
     */
    public static final int[] STYLEABLE_b3 = {
    0x7f03003d, 0x7f03010b, 0x7f03010c, 0x7f03010d, 
    0x7f03010e, 0x7f03010f, 0x7f030110, 0x7f030112, 
    0x7f030113 };

    public static final int[] STYLEABLE_l3 = {
    0x7f03003b, 0x7f03003c, 0x7f030054, 0x7f0300c2, 
    0x7f030137, 0x7f0301a7, 0x7f03031f, 0x7f03038b };

    public static final int[] STYLEABLE_m3 = {
    0x7f03019a, 0x7f03019b, 0x7f03019c, 0x7f03019d, 
    0x7f03019e, 0x7f03019f, 0x7f0301a0 };

    /**
     * Ten values: five of the 0x0101 form, then five of the 0x7f03 form; 0x7f0301a2 also occurs in
     * STYLEABLE_m and STYLEABLE_n5.
     */
    public static final int[] STYLEABLE_n3 = {
    0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 
    0x01010570, 0x7f030198, 0x7f0301a1, 0x7f0301a2, 
    0x7f0301a3, 0x7f0303c4 };

    /**
     * Twelve ascending values, all of the 0x0101 form, so none falls in the 0x7f03 range.
     */
    public static final int[] STYLEABLE_o3 = {
    0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 
    0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 
    0x01010510, 0x01010511, 0x01010512, 0x01010513 };

    public static final int[] STYLEABLE_p3 = {
    0x010101a5, 0x01010514 };

    public static final int[] STYLEABLE_q3 = {
    0x7f030035, 0x7f030074, 0x7f0300f1, 0x7f030108, 
    0x7f0302aa, 0x7f0302ed, 0x7f0302ee, 0x7f0302ef, 
    0x7f0303cf };

    /**
     * Eighteen values: twelve of the 0x0101 form, then six of the 0x7f03 form. Its entries at
     * indexes 1 through 11 are exactly the eleven values of STYLEABLE_p5, in the same order.
     */
    public static final int[] STYLEABLE_r3 = {
    0x0101031f, 0x01010320, 0x01010321, 0x01010322, 
    0x01010323, 0x01010324, 0x01010325, 0x01010326, 
    0x01010327, 0x01010328, 0x010103fa, 0x01010440, 
    0x7f03010a, 0x7f0301a6, 0x7f03028a, 0x7f03028c, 
    0x7f0303bd, 0x7f0303bf };

    /**
     * Twenty values whose first sixteen match STYLEABLE_u3 entry for entry. The two arrays differ
     * only at the tail: this one ends with 0x7f0303d1 to 0x7f0303d4, and STYLEABLE_u3 ends with
     * 0x7f0303d0 to 0x7f0303d3, so every index from 16 on holds different values.
     */
    public static final int[] STYLEABLE_s3 = {
    0x0101031f, 0x01010322, 0x01010323, 0x01010324, 
    0x01010325, 0x01010326, 0x01010327, 0x01010328, 
    0x010103fa, 0x01010440, 0x7f03010a, 0x7f0301a6, 
    0x7f03028a, 0x7f03028c, 0x7f0303bd, 0x7f0303bf, 
    0x7f0303d1, 0x7f0303d2, 0x7f0303d3, 0x7f0303d4 };

    /**
     * Twelve ascending 0x7f03 values; 0x7f030132, 0x7f0302ba and 0x7f0303bd also appear in
     * STYLEABLE_H4.
     */
    public static final int[] STYLEABLE_t3 = {
    0x7f03010a, 0x7f030132, 0x7f0301a6, 0x7f0301f3, 
    0x7f03028c, 0x7f0302ba, 0x7f0302bc, 0x7f0302bd, 
    0x7f0302be, 0x7f0302bf, 0x7f030314, 0x7f0303bd };

    public static final int[] STYLEABLE_u3 = {
    0x0101031f, 0x01010322, 0x01010323, 0x01010324, 
    0x01010325, 0x01010326, 0x01010327, 0x01010328, 
    0x010103fa, 0x01010440, 0x7f03010a, 0x7f0301a6, 
    0x7f03028a, 0x7f03028c, 0x7f0303bd, 0x7f0303bf, 
    0x7f0303d0, 0x7f0303d1, 0x7f0303d2, 0x7f0303d3 };

    public static final int[] STYLEABLE_v3 = {
    0x7f0301a6, 0x7f03028c, 0x7f03028d, 0x7f03028e, 
    0x7f03029f, 0x7f0302a1, 0x7f0302a2, 0x7f0303c1, 
    0x7f0303c2, 0x7f0303c3 };

    /**
     * Sixty-eight values: nine of the 0x0101 form, then 59 of the 0x7f03 form, ending with four
     * values (0x7f030272 to 0x7f03027f) that do not occur in STYLEABLE_r.
     */
    public static final int[] STYLEABLE_w3 = {
    0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 
    0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 
    0x010103b6, 0x7f030055, 0x7f030056, 0x7f030057, 
    0x7f03008c, 0x7f0300de, 0x7f0300df, 0x7f030203, 
    0x7f030204, 0x7f030205, 0x7f030206, 0x7f030207, 
    0x7f030208, 0x7f030209, 0x7f03020a, 0x7f03020b, 
    0x7f03020c, 0x7f03020d, 0x7f03020e, 0x7f03020f, 
    0x7f030210, 0x7f030211, 0x7f030212, 0x7f030213, 
    0x7f030214, 0x7f030215, 0x7f030216, 0x7f030217, 
    0x7f030218, 0x7f030219, 0x7f03021a, 0x7f03021b, 
    0x7f03021c, 0x7f03021d, 0x7f03021e, 0x7f03021f, 
    0x7f030220, 0x7f030221, 0x7f030223, 0x7f030224, 
    0x7f030225, 0x7f030226, 0x7f030227, 0x7f030228, 
    0x7f030229, 0x7f03022a, 0x7f03022b, 0x7f03022c, 
    0x7f03022e, 0x7f03022f, 0x7f030230, 0x7f030231, 
    0x7f030232, 0x7f030233, 0x7f030234, 0x7f030235, 
    0x7f030272, 0x7f030276, 0x7f03027b, 0x7f03027f };

    /**
     * Nine values, five of the 0x0101 form; 0x010100af is also the first value of STYLEABLE_o5.
     */
    public static final int[] STYLEABLE_A4 = {
    0x010100af, 0x010100c4, 0x01010126, 0x01010127, 
    0x01010128, 0x7f03012b, 0x7f03012d, 0x7f030277, 
    0x7f030309 };

    public static final int[] STYLEABLE_B4 = {
    0x010100b3, 0x010100f4, 0x010100f5, 0x01010181 };

    public static final int[] STYLEABLE_C4 = {
    0x010102ac, 0x010102ad };

    /**
     * Six values; five of them (0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df) also
     * appear in STYLEABLE_E4, but 0x010101e0 does not.
     */
    public static final int[] STYLEABLE_D4 = {
    0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 
    0x010101df, 0x010101e0 };

    /**
     * Twenty-three values: thirteen of the 0x0101 form, followed by ten of the 0x7f03 form.
     */
    public static final int[] STYLEABLE_E4 = {
    0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 
    0x01010194, 0x010101de, 0x010101df, 0x010101e1, 
    0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 
    0x0101026f, 0x7f03000d, 0x7f030021, 0x7f030023, 
    0x7f030034, 0x7f0300e2, 0x7f0301c5, 0x7f0301c6, 
    0x7f03029e, 0x7f030307, 0x7f0303af };

    public static final int[] STYLEABLE_F4 = {
    0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 
    0x0101012f, 0x01010130, 0x01010131, 0x7f0302d8, 
    0x7f030337 };

    /**
     * Six consecutive values, 0x7f030281 through 0x7f030286, each one more than the last.
     */
    public static final int[] STYLEABLE_G4 = {
    0x7f030281, 0x7f030282, 0x7f030283, 0x7f030284, 
    0x7f030285, 0x7f030286 };

    public static final int[] STYLEABLE_H4 = {
    0x7f030036, 0x7f030132, 0x7f030289, 0x7f03028b, 
    0x7f0302ba, 0x7f0303bd };

    public static final int[] STYLEABLE_O4 = {
    0x7f0302a0, 0x7f0302a3 };

    public static final int[] STYLEABLE_R4 = {
    0x7f030039, 0x7f030109, 0x7f0301fb, 0x7f030287, 
    0x7f03028a, 0x7f03030b };

    public static final int[] STYLEABLE_S4 = {
    0x7f030118, 0x7f0301fc };

    /**
     * Three consecutive values, 0x7f030368 through 0x7f03036a.
     */
    public static final int[] STYLEABLE_T4 = {
    0x7f030368, 0x7f030369, 0x7f03036a };

    public static final int[] STYLEABLE_U4 = {
    0x7f0300af, 0x7f030367 };

    /**
     * Twelve ascending 0x7f03 values; the first three (0x7f03012f to 0x7f030131) and the last
     * three (0x7f0303b0 to 0x7f0303b2) are each consecutive runs.
     */
    public static final int[] STYLEABLE_V4 = {
    0x7f03012f, 0x7f030130, 0x7f030131, 0x7f03023d, 
    0x7f03026e, 0x7f030275, 0x7f03028f, 0x7f03029a, 
    0x7f0302a4, 0x7f0303b0, 0x7f0303b1, 0x7f0303b2 };

    public static final int[] STYLEABLE_W4 = {
    0x01010176, 0x010102c9, 0x7f0302a9 };

    public static final int[] STYLEABLE_X4 = {
    0x7f03032b };

    /**
     * Five values of both forms; 0x7f0303cd here is also the value that STYLEABLE_r has and
     * STYLEABLE_O2 lacks.
     */
    public static final int[] STYLEABLE_Y4 = {
    0x010100dc, 0x0101031f, 0x7f030222, 0x7f03028a, 
    0x7f0303cd };

    public static final int[] STYLEABLE_d5 = {
    0x7f0302ab, 0x7f0302b1 };

    /**
     * Seventeen values: four of the 0x0101 form, then thirteen of the 0x7f03 form.
     */
    public static final int[] STYLEABLE_e5 = {
    0x010100da, 0x0101011f, 0x01010220, 0x01010264, 
    0x7f0300b4, 0x7f0300da, 0x7f030119, 0x7f0301a9, 
    0x7f0301c8, 0x7f0301fa, 0x7f0302dd, 0x7f0302de, 
    0x7f0302f4, 0x7f0302f5, 0x7f030338, 0x7f030340, 
    0x7f0303ce };

    public static final int[] STYLEABLE_f5 = {
    0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 
    0x7f0302c9 };

    public static final int[] STYLEABLE_g5 = {
    0x010100d0, 0x7f0300e0 };

    /**
     * Matches STYLEABLE_g value for value; because it is its own array, changing an element in one
     * leaves the other unchanged.
     */
    public static final int[] STYLEABLE_j5 = {
    0x0101011c, 0x01010194, 0x01010195, 0x01010196, 
    0x0101030c, 0x0101030d };

    public static final int[] STYLEABLE_k5 = {
    0x01010199 };

    public static final int[] STYLEABLE_l5 = {
    0x7f03011a };

    /**
     * Fourteen values, led by three of the 0x0101 form; 0x01010142 also opens STYLEABLE_k.
     */
    public static final int[] STYLEABLE_m5 = {
    0x01010124, 0x01010125, 0x01010142, 0x7f03030d, 
    0x7f030322, 0x7f030344, 0x7f030345, 0x7f030349, 
    0x7f030391, 0x7f030392, 0x7f030393, 0x7f0303b3, 
    0x7f0303ba, 0x7f0303bb };

    /**
     * Sixteen values: twelve of the 0x0101 form, the highest being 0x01010585, then four 0x7f03
     * values that all occur in STYLEABLE_m.
     */
    public static final int[] STYLEABLE_n5 = {
    0x01010095, 0x01010096, 0x01010097, 0x01010098, 
    0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 
    0x01010163, 0x01010164, 0x010103ac, 0x01010585, 
    0x7f030199, 0x7f0301a2, 0x7f03036b, 0x7f030387 };

    /**
     * Thirty values; the run 0x7f0300e3 to 0x7f0300e8 sits at indexes 5 to 10 here but at indexes
     * 3 to 8 in STYLEABLE_a, because different values precede it.
     */
    public static final int[] STYLEABLE_o5 = {
    0x010100af, 0x01010140, 0x7f03007b, 0x7f0300bc, 
    0x7f0300bd, 0x7f0300e3, 0x7f0300e4, 0x7f0300e5, 
    0x7f0300e6, 0x7f0300e7, 0x7f0300e8, 0x7f030250, 
    0x7f030251, 0x7f030270, 0x7f030279, 0x7f030294, 
    0x7f030295, 0x7f0302c9, 0x7f030339, 0x7f03033a, 
    0x7f03033b, 0x7f03039d, 0x7f03039f, 0x7f0303a0, 
    0x7f0303a1, 0x7f0303a2, 0x7f0303a3, 0x7f0303a4, 
    0x7f0303a5, 0x7f0303a6 };

    /**
     * Eleven values, all of the 0x0101 form: STYLEABLE_r3 without its first entry and without its
     * six 0x7f03 entries.
     */
    public static final int[] STYLEABLE_p5 = {
    0x01010320, 0x01010321, 0x01010322, 0x01010323, 
    0x01010324, 0x01010325, 0x01010326, 0x01010327, 
    0x01010328, 0x010103fa, 0x01010440 };

    /**
     * Eleven values: 0x010100d0 first, then ten 0x7f03 values in ascending order.
     */
    public static final int[] STYLEABLE_B5 = {
    0x010100d0, 0x7f030044, 0x7f0300dc, 0x7f0300dd, 
    0x7f030140, 0x7f0301fc, 0x7f030288, 0x7f0302ba, 
    0x7f030325, 0x7f0303bc, 0x7f0303be };

    /**
     * Five values; the first, 0x7f0300e0, is also the second value of STYLEABLE_g5, and the other
     * four run consecutively from 0x7f0302e7 to 0x7f0302ea.
     */
    public static final int[] STYLEABLE_C5 = {
    0x7f0300e0, 0x7f0302e7, 0x7f0302e8, 0x7f0302e9, 
    0x7f0302ea };

    /**
     * Five values, beginning with 0x01010000, the smallest value in any array of this class.
     */
    public static final int[] STYLEABLE_I5 = {
    0x01010000, 0x010100da, 0x7f0302ad, 0x7f0302b0, 
    0x7f030389 };

    /**
     * Three values: 0x010100d4, then two consecutive 0x7f03 values.
     */
    public static final int[] STYLEABLE_J5 = {
    0x010100d4, 0x7f03004e, 0x7f03004f };

    /**
     * Three values, all of the 0x0101 form; 0x010100f2 is shared with STYLEABLE_f, and 0x010100d0
     * with STYLEABLE_h, STYLEABLE_g5 and STYLEABLE_B5, among others.
     */
    public static final int[] STYLEABLE_K5 = {
    0x010100d0, 0x010100f2, 0x010100f3 };
}
