/*
 * Holds one body's descriptive and orbital data as plain fields with getters and setters. Nothing
 * is computed here: each setter stores its argument and each getter returns it, so values that
 * describe the same orbit, such as perihelion, aphelion and eccentricity, agree with each other
 * only if the caller sets them that way. CalculationManager keeps one instance as the home planet
 * and passes it, with the Julian date, to AstronomicalMath. The position calculators pass that
 * home planet and a target planet to the same library.
 */
package de.alnodex.vrsky.astronomic;

/**
 * The fields have package access, so any class in this package can read or assign them directly
 * without going through the setters. A change made inside an accessor therefore does not cover
 * those direct uses.
 */
public class Planet {
    String mName;
    String mTexture;

    // Keplerian elements
    double mSemimajorAxis;
    /**
     * The correction values are stored beside the semimajor axis as separate numbers. Nothing in
     * this class combines them with the base elements further down, such as mOrbitalEccentricity
     * or mLongitudeAsc.
     */
    double mEccentricityCorrection;
    double mDistanceCorrection;
    double mInclinationCorrection;
    double mAscCorrection;
    double mPerCorrection;
    double mMeanCorrection;

    /**
     * mDensity and mDiameter are ints while the other physical values are doubles, so a caller
     * holding a double must cast it and loses the fraction; 12.7 is stored as 12.
     */
    int mDensity;
    double mMass;
    double mLengthOfDay;
    double mRotationPeriod;
    boolean mRingSystem;
    double mAxialTilt;
    double mMeanTemperature;
    double mPressure;
    int mNumberOfMoons;
    boolean mMagneticField;

    int mDiameter;
    double mGravity;
    double mDistanceFromSun;
    double mPerihelion;
    double mAphelion;
    double mOrbitalPeriod;
    double mOrbitalVelocity;
    double mOrbitalInclination;
    double mOrbitalEccentricity;
    /**
     * The three longitudes are stored exactly as given; nothing here ranges them to 0..360 or
     * relates them to the correction fields.
     */
    double mLongitudeAsc;
    double mLongitudePer;
    double mLongitudeMean;

    /**
     * hasRingSystem and isRingSystem further down both return this one field, and there is a
     * single setter for it.
     */
    public boolean hasRingSystem() {
        return mRingSystem;
    }

    public void setRingSystem(boolean ringSystem) {
        mRingSystem = ringSystem;
    }

    /**
     * hasMagneticField and isMagneticField both return this field; setMagneticField is the only
     * writer besides direct field access.
     */
    public boolean hasMagneticField() {
        return mMagneticField;
    }

    public void setMagneticField(boolean magneticField) {
        mMagneticField = magneticField;
    }

    public int getDensity() {
        return mDensity;
    }

    public void setDensity(int density) {
        mDensity = density;
    }

    public double getMass() {
        return mMass;
    }

    public void setMass(double mass) {
        mMass = mass;
    }

    public int getDiameter() {
        return mDiameter;
    }

    public void setDiameter(int diameter) {
        mDiameter = diameter;
    }

    public double getGravity() {
        return mGravity;
    }

    public void setGravity(double gravity) {
        mGravity = gravity;
    }

    public double getRotationPeriod() {
        return mRotationPeriod;
    }

    public void setRotationPeriod(double rotationPeriod) {
        mRotationPeriod = rotationPeriod;
    }

    public double getLengthOfDay() {
        return mLengthOfDay;
    }

    public void setLengthOfDay(double lengthOfDay) {
        mLengthOfDay = lengthOfDay;
    }

    public double getDistanceFromSun() {
        return mDistanceFromSun;
    }

    public void setDistanceFromSun(double distanceFromSun) {
        mDistanceFromSun = distanceFromSun;
    }

    public double getPerihelion() {
        return mPerihelion;
    }

    public void setPerihelion(double perihelion) {
        mPerihelion = perihelion;
    }

    public double getAphelion() {
        return mAphelion;
    }

    public void setAphelion(double aphelion) {
        mAphelion = aphelion;
    }

    public double getOrbitalPeriod() {
        return mOrbitalPeriod;
    }

    public void setOrbitalPeriod(double orbitalPeriod) {
        mOrbitalPeriod = orbitalPeriod;
    }

    public double getOrbitalVelocity() {
        return mOrbitalVelocity;
    }

    public void setOrbitalVelocity(double orbitalVelocity) {
        mOrbitalVelocity = orbitalVelocity;
    }

    public double getOrbitalInclination() {
        return mOrbitalInclination;
    }

    public void setOrbitalInclination(double orbitalInclination) {
        mOrbitalInclination = orbitalInclination;
    }

    public double getOrbitalEccentricity() {
        return mOrbitalEccentricity;
    }

    public void setOrbitalEccentricity(double orbitalEccentricity) {
        mOrbitalEccentricity = orbitalEccentricity;
    }

    public double getAxialTilt() {
        return mAxialTilt;
    }

    public void setAxialTilt(double axialTilt) {
        mAxialTilt = axialTilt;
    }

    public double getMeanTemperature() {
        return mMeanTemperature;
    }

    public void setMeanTemperature(double meanTemperature) {
        mMeanTemperature = meanTemperature;
    }

    public double getPressure() {
        return mPressure;
    }

    public void setPressure(double pressure) {
        mPressure = pressure;
    }

    public int getNumberOfMoons() {
        return mNumberOfMoons;
    }

    public void setNumberOfMoons(int numberOfMoons) {
        mNumberOfMoons = numberOfMoons;
    }

    public double getLongitudeAsc() {
        return mLongitudeAsc;
    }

    public void setLongitudeAsc(double longitudeAsc) {
        mLongitudeAsc = longitudeAsc;
    }

    public double getLongitudePer() {
        return mLongitudePer;
    }

    public void setLongitudePer(double longitudePer) {
        mLongitudePer = longitudePer;
    }

    public double getLongitudeMean() {
        return mLongitudeMean;
    }

    public void setLongitudeMean(double longitudeMean) {
        mLongitudeMean = longitudeMean;
    }

    public String getName() {
        return mName;
    }

    /**
     * The parameter shadows the field, so this.mName is required; without "this." the parameter
     * would be assigned to itself and the stored name would stay unchanged.
     */
    public void setName(String mName) {
        this.mName = mName;
    }

    public double getSemimajorAxis() {
        return mSemimajorAxis;
    }

    /**
     * Same shadowing as in setName: the "this." prefix is what makes the assignment reach the
     * field.
     */
    public void setSemimajorAxis(double mSemimajorAxis) {
        this.mSemimajorAxis = mSemimajorAxis;
    }

    /**
     * Returns the same value as hasRingSystem; it is kept so both naming styles work.
     */
    public boolean isRingSystem() {
        return mRingSystem;
    }

    public boolean isMagneticField() {
        return mMagneticField;
    }

    public double getDistanceCorrection() {
        return mDistanceCorrection;
    }

    public void setDistanceCorrection(double distanceCorrection) {
        this.mDistanceCorrection = distanceCorrection;
    }

    public double getInclinationCorrection() {
        return mInclinationCorrection;
    }

    public void setInclinationCorrection(double inclinationCorrection) {
        this.mInclinationCorrection = inclinationCorrection;
    }

    public double getEccentricityCorrection() {
        return mEccentricityCorrection;
    }

    public void setEccentricityCorrection(double eccentricityCorrection) {
        this.mEccentricityCorrection = eccentricityCorrection;
    }

    public double getAscCorrection() {
        return mAscCorrection;
    }

    public void setAscCorrection(double ascCorrection) {
        this.mAscCorrection = ascCorrection;
    }

    public double getPerCorrection() {
        return mPerCorrection;
    }

    public void setPerCorrection(double perCorrection) {
        this.mPerCorrection = perCorrection;
    }

    public double getMeanCorrection() {
        return mMeanCorrection;
    }

    public void setMeanCorrection(double meanCorrection) {
        this.mMeanCorrection = meanCorrection;
    }

    /**
     * The texture is kept only as a string; this class neither loads it nor checks that it refers
     * to anything.
     */
    public String getTexture() {
        return mTexture;
    }

    public void setTexture(String texture) {
        this.mTexture = texture;
    }
}
