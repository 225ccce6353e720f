/*
 * Holds a PLY model in memory as a list of comments, a version string and an ordered list of
 * elements, each carrying named properties. addElement appends an element and also makes it the
 * active one, so code that fills in properties step by step can reach the most recently declared
 * element through getActiveElement. Name lookups scan elements, then properties, in insertion
 * order by exact, case-sensitive match and throw when nothing matches rather than returning null.
 */
package de.alnodex.vrsky.io.fileformats.ply;

import android.util.NoSuchPropertyException;

import de.alnodex.vrsky.io.fileformats.FileFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class PLYFile implements FileFormat {
    /**
     * The last element passed to addElement; null until the first call.
     */
    private Element mActiveElement;

    private List<String> mComments;
    private List<Element> mElements;
    private String mAsciiVersion;

    public PLYFile() {
        mComments = new ArrayList<>();
        mElements = new ArrayList<>();
    }

    /**
     * Duplicate names are not rejected; name lookups return the first element added under that
     * name.
     */
    public void addElement(Element element) {
        mElements.add(element);
        mActiveElement = element;
    }

    public Element getActiveElement() {
        return mActiveElement;
    }

    /**
     * Returns the live list, so callers add comments to it directly.
     */
    public List<String> getComments() {
        return mComments;
    }

    public List<Element> getElements() {
        return mElements;
    }

    public String getAsciiVersion() {
        return mAsciiVersion;
    }

    public void setAsciiVersion(String s) {
        mAsciiVersion = s;
    }

    /**
     * Fails with NoSuchElementException from getElement before any property is checked, and
     * returns the first property whose name matches exactly.
     */
    public Property getPropertyOfElement(String element, String property) throws NoSuchElementException, NoSuchPropertyException {
        Element e = getElement(element);

        Property p = null;
        for (Property prop : e.getProperties()) {
            if (prop.getName().equals(property)) {
                // We found the one we searched for
                p = prop;
                break;
            }
        }

        if (p == null) {
            // No property for the given name
            throw new NoSuchPropertyException("No such property: " + property);
        }

        return p;
    }

    /**
     * Linear scan in insertion order; the first element with an exactly equal name wins.
     */
    public Element getElement(String element) throws NoSuchElementException {
        Element e = null;
        for (Element el : mElements) {
            if (el.getName().equals(element)) {
                e = el;
                break;
            }
        }

        if (e == null) {
            // No element for the given name
            throw new NoSuchElementException("No such element: " + element);
        }

        return e;
    }
}
