/*
 * Holds one ASCII table row as four display strings: the decimal code, hex code, symbol or control
 * name, and octal code.
 */
package com.brarevo.cprogramming.Adapter;

public class AsciiData {
   public String ascii_code;
   public String hex_code;
   public String symbols_ascii;
   public String oct_code;

   public AsciiData(String ascii_code, String hex_code, String symbols_ascii, String oct_code) {

        this.ascii_code = ascii_code;
        this.hex_code = hex_code;
        this.symbols_ascii = symbols_ascii;
        this.oct_code = oct_code;

    }
}
