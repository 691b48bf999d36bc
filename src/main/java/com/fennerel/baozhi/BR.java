package com.fennerel.baozhi;

/**
 * Binding variable ids, as the data binding compiler would generate them (_all = 0). The bindings
 * test these numbers in setVariable, and each screen names its view model's id in getVariableId.
 */
public class BR {
    public static final int _all = 0;
    public static final int course = 1;
    public static final int courseTab = 2;
    public static final int dialog = 3;
    public static final int dialogBean = 4;
    public static final int handler = 5;
    public static final int isChecked = 6;
    public static final int page = 7;
    public static final int question = 8;
    public static final int questionBean = 9;
    public static final int report = 10;
    public static final int task = 11;
    public static final int train = 12;
    public static final int user = 13;
    public static final int viewModel = 14;
    public static final int addViewModel = 15;
    public static final int editViewModel = 16;

}
