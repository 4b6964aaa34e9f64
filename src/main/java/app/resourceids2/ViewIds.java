/*
 * Holds 120 public int constants that other code references by name, with no behavior of their
 * own. Each is a compile-time constant, so javac copies its value into every class that reads it,
 * and a changed value reaches those classes only after they are recompiled. Every value in the
 * class is distinct, so any two of them can serve as case labels in the same switch.
 */
package app.resourceids2;

/**
 * The class is final but declares no constructor, so Java supplies a public no-argument one, even
 * though the class has only static members.
 */
public final class ViewIds {
    /**
     * The A0 to S0 run takes consecutive values, 2131296951 through 2131296969, one per name in
     * declaration order.
     */
    public static final int viewIdA0 = 2131296951;
    public static final int viewIdB0 = 2131296952;
    public static final int viewIdC0 = 2131296953;
    public static final int viewIdD0 = 2131296954;
    public static final int viewIdE0 = 2131296955;
    public static final int viewIdF0 = 2131296956;
    public static final int viewIdG0 = 2131296957;
    public static final int viewIdH0 = 2131296958;
    public static final int viewIdI0 = 2131296959;
    public static final int viewIdJ0 = 2131296960;
    public static final int viewIdK0 = 2131296961;
    public static final int viewIdL0 = 2131296962;
    public static final int viewIdM0 = 2131296963;
    public static final int viewIdN0 = 2131296964;
    public static final int viewIdO0 = 2131296965;
    public static final int viewIdP0 = 2131296966;
    public static final int viewIdQ0 = 2131296967;
    public static final int viewIdR0 = 2131296968;
    public static final int viewIdS0 = 2131296969;
    /**
     * The sequence skips 2131296970 here, so T0 is 2131296971; a value cannot be worked out from
     * its constant's position.
     */
    public static final int viewIdT0 = 2131296971;
    public static final int viewIdU0 = 2131296972;
    public static final int viewIdV0 = 2131296973;
    /**
     * W0 through Z0 jump well past the preceding run, so neighbouring declarations need not hold
     * neighbouring values.
     */
    public static final int viewIdW0 = 2131297014;
    public static final int viewIdX0 = 2131297079;
    public static final int viewIdY0 = 2131297080;
    public static final int viewIdZ0 = 2131297081;
    /**
     * This unsuffixed group holds lower values than the A0 group above it, so declaration order
     * says nothing about numeric order across groups.
     */
    public static final int viewIdA = 2131296560;
    public static final int viewIdB = 2131296587;
    public static final int viewIdC = 2131296588;
    public static final int viewIdD = 2131296589;
    public static final int viewIdE = 2131296688;
    public static final int viewIdF = 2131296747;
    public static final int viewIdG = 2131296777;
    public static final int viewIdH = 2131296778;
    public static final int viewIdI = 2131296779;
    /**
     * J through U are consecutive from 2131296903 to 2131296914, and V resumes at 2131296916,
     * skipping one value.
     */
    public static final int viewIdJ = 2131296903;
    public static final int viewIdK = 2131296904;
    public static final int viewIdL = 2131296905;
    public static final int viewIdM = 2131296906;
    public static final int viewIdN = 2131296907;
    public static final int viewIdO = 2131296908;
    public static final int viewIdP = 2131296909;
    public static final int viewIdQ = 2131296910;
    public static final int viewIdR = 2131296911;
    public static final int viewIdS = 2131296912;
    public static final int viewIdT = 2131296913;
    public static final int viewIdU = 2131296914;
    public static final int viewIdV = 2131296916;
    public static final int viewIdW = 2131296917;
    public static final int viewIdX = 2131296918;
    public static final int viewIdY = 2131296919;
    public static final int viewIdZ = 2131296920;
    /**
     * The lowercase group starts lowest of all, at 2131296329, and runs consecutively through O at
     * 2131296343 before gaps appear.
     */
    public static final int viewIdLowerA = 2131296329;
    public static final int viewIdLowerB = 2131296330;
    public static final int viewIdLowerC = 2131296331;
    public static final int viewIdLowerD = 2131296332;
    public static final int viewIdLowerE = 2131296333;
    public static final int viewIdLowerF = 2131296334;
    public static final int viewIdLowerG = 2131296335;
    public static final int viewIdLowerH = 2131296336;
    public static final int viewIdLowerI = 2131296337;
    public static final int viewIdLowerJ = 2131296338;
    public static final int viewIdLowerK = 2131296339;
    public static final int viewIdLowerL = 2131296340;
    public static final int viewIdLowerM = 2131296341;
    public static final int viewIdLowerN = 2131296342;
    public static final int viewIdLowerO = 2131296343;
    public static final int viewIdLowerP = 2131296365;
    public static final int viewIdLowerQ = 2131296366;
    public static final int viewIdLowerR = 2131296368;
    public static final int viewIdLowerS = 2131296372;
    public static final int viewIdLowerT = 2131296373;
    public static final int viewIdLowerU = 2131296374;
    public static final int viewIdLowerV = 2131296459;
    public static final int viewIdLowerW = 2131296497;
    public static final int viewIdLowerX = 2131296498;
    public static final int viewIdLowerY = 2131296557;
    public static final int viewIdLowerZ = 2131296559;
    /**
     * The lowercase 0 group, 2131296921 to 2131296950, sits between Z at 2131296920 and A0 at
     * 2131296951, so no value repeats across groups.
     */
    public static final int viewIdLowerA0 = 2131296921;
    public static final int viewIdLowerB0 = 2131296922;
    public static final int viewIdLowerC0 = 2131296923;
    public static final int viewIdLowerD0 = 2131296924;
    public static final int viewIdLowerE0 = 2131296925;
    public static final int viewIdLowerF0 = 2131296926;
    public static final int viewIdLowerG0 = 2131296927;
    public static final int viewIdLowerH0 = 2131296928;
    public static final int viewIdLowerI0 = 2131296929;
    public static final int viewIdLowerJ0 = 2131296930;
    public static final int viewIdLowerK0 = 2131296931;
    public static final int viewIdLowerL0 = 2131296932;
    public static final int viewIdLowerM0 = 2131296933;
    public static final int viewIdLowerN0 = 2131296935;
    public static final int viewIdLowerO0 = 2131296936;
    public static final int viewIdLowerP0 = 2131296937;
    public static final int viewIdLowerQ0 = 2131296939;
    public static final int viewIdLowerR0 = 2131296940;
    public static final int viewIdLowerS0 = 2131296941;
    public static final int viewIdLowerT0 = 2131296943;
    public static final int viewIdLowerU0 = 2131296944;
    public static final int viewIdLowerV0 = 2131296945;
    public static final int viewIdLowerW0 = 2131296946;
    public static final int viewIdLowerX0 = 2131296947;
    public static final int viewIdLowerY0 = 2131296948;
    public static final int viewIdLowerZ0 = 2131296950;
    /**
     * The lowercase 1 group holds the largest values, starting at 2131297123, and stops at P1 with
     * no Q1 to Z1.
     */
    public static final int viewIdLowerA1 = 2131297123;
    public static final int viewIdLowerB1 = 2131297339;
    public static final int viewIdLowerC1 = 2131297340;
    public static final int viewIdLowerD1 = 2131297346;
    public static final int viewIdLowerE1 = 2131297347;
    public static final int viewIdLowerF1 = 2131297348;
    public static final int viewIdLowerG1 = 2131297349;
    public static final int viewIdLowerH1 = 2131297350;
    public static final int viewIdLowerI1 = 2131297351;
    /**
     * J1 to P1 run consecutively from 2131297373 to 2131297379, and P1 holds the highest value in
     * the class.
     */
    public static final int viewIdLowerJ1 = 2131297373;
    public static final int viewIdLowerK1 = 2131297374;
    public static final int viewIdLowerL1 = 2131297375;
    public static final int viewIdLowerM1 = 2131297376;
    public static final int viewIdLowerN1 = 2131297377;
    public static final int viewIdLowerO1 = 2131297378;
    public static final int viewIdLowerP1 = 2131297379;
}
