/*
 * Groups six class-wide and nineteen per-instance string slots with package access and no methods,
 * so any value reaches them only by direct field access from within the package.
 */
package cn.cyroto.bladepoint.activity;

final class StringTable {
   static String staticTextA;
   static String staticTextB;
   static String staticTextC;
   static String staticTextD;
   static String staticTextE;
   static String staticTextF;
   String textA;
   String textB;
   String textC;
   String textD;
   String textE;
   String textF;
   String textG;
   String textH;
   String textI;
   String textJ;
   String textK;
   String textL;
   String textM;
   String textN;
   String textO;
   String textP;
   String textQ;
   String textR;
   String textS;
}
