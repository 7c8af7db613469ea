// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): utils.Constant, the result key and the picker's extras.
package com.leon.lfilepickerlibrary.utils;

public final class Constant {
    /** Result extra: the chosen paths, an ArrayList<String>. */
    public static final String RESULT_INFO = "paths";
    public static final String START_PATH = "lfp.startPath";
    public static final String MUTILY_MODE = "lfp.mutilyMode";
    public static final String IS_GREATER = "lfp.isGreater";
    public static final String FILE_SIZE = "lfp.fileSize";

    private Constant() {
    }
}
