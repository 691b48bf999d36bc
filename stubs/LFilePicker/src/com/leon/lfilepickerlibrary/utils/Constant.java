// Stand-in for LFilePicker's Constant (com.leon.lfilepickerlibrary.utils): the result extra that
// holds the picked files' absolute paths (an ArrayList<String>).
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    public static final String RESULT_INFO = "paths";
}
