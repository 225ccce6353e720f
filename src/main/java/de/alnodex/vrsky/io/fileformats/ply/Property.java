/*
 * Generic container for one named PLY property: the datatype string is fixed at construction,
 * while the value list starts empty and can be appended to or replaced.
 */
package de.alnodex.vrsky.io.fileformats.ply;

import java.util.ArrayList;

public class Property<T> {
    private String mDatatype;
    private String mName;

    private ArrayList<T> mValues;

    public Property(String datatype, String name)
    {
        mDatatype = datatype;
        mValues = new ArrayList<>();
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Returns the live list, so values added by callers become part of this property; setValues
     * swaps in a whole new list.
     */
    public ArrayList<T> getValues() {
        return mValues;
    }

    public void setValues(ArrayList<T> values) {
        mValues = values;
    }

    public String getDatatype() {
        return mDatatype;
    }
}
