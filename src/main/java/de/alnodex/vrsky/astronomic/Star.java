package de.alnodex.vrsky.astronomic;

/**
 * This class holds all data which a star has.
 */
public class Star {
    /**
     * Hipparcos ID (0/not in Hipparcos)
     */
    private double mHIP;
    /**
     * Harvard Revised ID (0=not in HR2000)
     */
    private double mHR;
    /**
     * Henry Draper ID (0=not in HD)
     */
    private double mHD;
    /**
     * The Durchmusterung Bayer ID (0=not DM)
     */
    private String mName;
    /**
     * The popular name of the star
     */
    private String mProperName;
    /**
     * Right Ascension, originally given
     */
    private double mRA;
    /**
     * Declination, originally given
     */
    private double mDec;
    /**
     * Visual Magnitude (0 if missing)
     */
    private double mMag;
    /**
     * Parallax in thousandth of an arcsecond (0 if missing)
     */
    private double mParallax;
    /**
     * Proper Motion of RA in thousandths of arcsec/year * cosine (Dec)
     */
    private double mPmRA;
    /**
     * Proper Motion of Dec in thousandths of arcsec/year
     */
    private double mPmDec;
    /**
     * B-V color in the Johnson system (99=none)
     */
    private double mBV;
    /**
     * Spectral Type (originally given) (null=unknown)
     */
    private String mSpType;
    /**
     * Cartesian Position (parsecs)
     */
    private double mX;
    /**
     * Cartesian Position (parsecs)
     */
    private double mY;
    /**
     * Cartesian Position (parsecs)
     */
    private double mZ;
    /**
     * X, can be used to render as points
     */
    private double mX3D;
    /**
     * Y, can be used to render as points
     */
    private double mY3D;
    /**
     * Z, can be used to render as points
     */
    private double mZ3D;

    /**
     * Empty constructor
     */
    public Star() {

    }

    /**
     * Every argument is stored as given. Many neighbouring parameters are double, so swapping two,
     * such as RA and dec, still compiles and goes unnoticed.
     */
    public Star(double HIP,
                double HR,
                double HD,
                String name,
                String properName,
                double RA,
                double dec,
                double mag,
                double parallax,
                double pmRA,
                double pmDec,
                double BV,
                String spType,
                double x,
                double y,
                double z,
                double x3d,
                double y3d,
                double z3d) {
        mHIP = HIP;
        mHR = HR;
        mHD = HD;
        mName = name;
        mProperName = properName;
        mRA = RA;
        mDec = dec;
        mMag = mag;
        mParallax = parallax;
        mPmRA = pmRA;
        mPmDec = pmDec;
        mBV = BV;
        mSpType = spType;
        mX = x;
        mY = y;
        mZ = z;
        mX3D = x3d;
        mY3D = y3d;
        mZ3D = z3d;
    }

    /**
     * Catalog numbers are held as double. Whole numbers up to 2^53 are exact, so equality tests on
     * them hold.
     */
    public double getHIP() {
        return mHIP;
    }

    public void setHIP(double HIP) {
        mHIP = HIP;
    }

    public double getHR() {
        return mHR;
    }

    public void setHR(double HR) {
        mHR = HR;
    }

    public double getHD() {
        return mHD;
    }

    public void setHD(double HD) {
        mHD = HD;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getProperName() {
        return mProperName;
    }

    public void setProperName(String properName) {
        mProperName = properName;
    }

    /**
     * Returned exactly as stored. This class does no unit conversion.
     */
    public double getRA() {
        return mRA;
    }

    public void setRA(double RA) {
        mRA = RA;
    }

    public double getDec() {
        return mDec;
    }

    public void setDec(double dec) {
        mDec = dec;
    }

    public double getMag() {
        return mMag;
    }

    public void setMag(double mag) {
        mMag = mag;
    }

    public double getParallax() {
        return mParallax;
    }

    public void setParallax(double parallax) {
        mParallax = parallax;
    }

    public double getPmRA() {
        return mPmRA;
    }

    public void setPmRA(double pmRA) {
        mPmRA = pmRA;
    }

    public double getPmDec() {
        return mPmDec;
    }

    public void setPmDec(double pmDec) {
        mPmDec = pmDec;
    }

    /**
     * A star made with the empty constructor reports 0 here, not the 99 that marks no colour.
     */
    public double getBV() {
        return mBV;
    }

    public void setBV(double BV) {
        mBV = BV;
    }

    /**
     * This is null for a star made with the empty constructor, the same as unknown.
     */
    public String getSpType() {
        return mSpType;
    }

    public void setSpType(String spType) {
        mSpType = spType;
    }

    /**
     * The parsec position and the 3D render position are kept apart. Setting one never changes the
     * other.
     */
    public double getX() {
        return mX;
    }

    public void setX(double x) {
        mX = x;
    }

    public double getY() {
        return mY;
    }

    public void setY(double y) {
        mY = y;
    }

    public double getZ() {
        return mZ;
    }

    public void setZ(double z) {
        mZ = z;
    }

    public double getX3D() {
        return mX3D;
    }

    public void setX3D(double x3d) {
        mX3D = x3d;
    }

    public double getY3D() {
        return mY3D;
    }

    public void setY3D(double y3d) {
        mY3D = y3d;
    }

    public double getZ3D() {
        return mZ3D;
    }

    public void setZ3D(double z3d) {
        mZ3D = z3d;
    }
}
