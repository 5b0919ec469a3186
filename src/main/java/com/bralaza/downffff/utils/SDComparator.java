package com.bralaza.downffff.utils;

import java.io.File;
import java.util.Comparator;

public class SDComparator implements Comparator<File> {
    // Directories sort before files; entries of the same kind sort by name, case-insensitive, in descending order.
    @Override
    public int compare(File object1, File object2) {
        if (object1.isDirectory() && !object2.isDirectory()) {
            // Comparator callers read only the sign, so 1000 adds no weight.
            return -1000;
        } else if (!object1.isDirectory() && object2.isDirectory()) {
            return 1000;
        } else {
            // Comparing object2 to object1 reverses the natural order; toLowerCase uses the
            // default locale.
            return object2.getName().toLowerCase().compareTo(object1.getName().toLowerCase());
        }
    }
}
