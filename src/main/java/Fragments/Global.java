/*
 * Static values shared app-wide: two ints and a string id.
 */
package Fragments;

public class Global {
    public static int pos, row;
    public static String post_work_id = "";

}
