/*
 * Builds the 7-bit ASCII table as a new list of 128 AsciiData rows, for codes 0 through 127 in
 * ascending order. Each row carries the decimal, hexadecimal, symbol and octal forms as strings.
 * Because rows are added in code order, list index i holds character i. Each call allocates a
 * fresh ArrayList, so a caller can change its copy without affecting later calls.
 */
package com.brarevo.cprogramming.Adapter;

import java.util.ArrayList;
import java.util.List;

public class AsciiTable {
    /**
     * Static and stateless, so the method can be called at any time. The returned list can be
     * changed by the caller.
     */
    public static List<AsciiData>get_ascii_table(){
       final List<AsciiData> list=new ArrayList<>();
       // Codes 0 to 31 have no printable glyph, so their symbol field holds the standard mnemonic
       // name instead. Below 8, the decimal, hex and octal forms are all the same digit.
       list.add(new AsciiData("0",
                "0",
                "NUL",
                "0"));
       list.add(new AsciiData("1",
                "1",
                "SOH",
                "1"));
       list.add(new AsciiData("2",
                "2",
                "STX",
                "2"));
       list.add(new AsciiData("3",
                "3",
                "ETX",
                "3"));
       list.add(new AsciiData("4",
                "4",
                "EOT",
                "4"));
       list.add(new AsciiData("5",
                "5",
                "ENQ",
                "5"));
       list.add(new AsciiData("6",
                "6",
                "ACK",
                "6"));
       // Code 7 is the last code whose three numeric forms are all equal.
       list.add(new AsciiData("7",
                "7",
                "BEL",
                "7"));
       // Code 8 is the first code whose octal form differs: 8 = 1×8 + 0 gives "10". Hex still
       // reads "8".
       list.add(new AsciiData("8",
                "8",
                "BS",
                "10"));
       // Code 9 in octal is 1×8 + 1, which gives "11".
       list.add(new AsciiData("9",
                "9",
                "TAB",
                "11"));
       // Code 10 is the first that needs a hex letter: ten becomes "A". In octal, 10 = 1×8 + 2
       // gives "12".
       list.add(new AsciiData("10",
                "A",
                "LF",
                "12"));
       list.add(new AsciiData("11",
                "B",
                "VT",
                "13"));
       list.add(new AsciiData("12",
                "C",
                "FF",
                "14"));
       // CR is 13: hex D (thirteen), octal 1×8 + 5 = "15".
       list.add(new AsciiData("13",
                "D",
                "CR",
                "15"));
       list.add(new AsciiData("14",
                "E",
                "SO",
                "16"));
       list.add(new AsciiData("15",
                "F",
                "SI",
                "17"));
       // Code 16 = 1×16 gives hex "10", the first two-digit hex value. In octal, 16 = 2×8 gives
       // "20".
       list.add(new AsciiData("16",
                "10",
                "DLE",
                "20"));
       list.add(new AsciiData("17",
                "11",
                "DC1",
                "21"));
       list.add(new AsciiData("18",
                "12",
                "DC2",
                "22"));
       list.add(new AsciiData("19",
                "13",
                "DC3",
                "23"));
       list.add(new AsciiData("20",
                "14",
                "DC4",
                "24"));
       list.add(new AsciiData("21",
                "15",
                "NAK",
                "25"));
       list.add(new AsciiData("22",
                "16",
                "SYN",
                "26"));
       list.add(new AsciiData("23",
                "17",
                "ETB",
                "27"));
       // 24 = 16 + 8 gives hex "18", and 24 = 3×8 gives octal "30".
       list.add(new AsciiData("24",
                "18",
                "CAN",
                "30"));
       list.add(new AsciiData("25",
                "19",
                "EM",
                "31"));
       // 26 = 16 + 10 gives hex "1A", and 26 = 3×8 + 2 gives octal "32".
       list.add(new AsciiData("26",
                "1A",
                "SUB",
                "32"));
       list.add(new AsciiData("27",
                "1B",
                "ESC",
                "33"));
       list.add(new AsciiData("28",
                "1C",
                "FS",
                "34"));
       list.add(new AsciiData("29",
                "1D",
                "GS",
                "35"));
       list.add(new AsciiData("30",
                "1E",
                "RS",
                "36"));
       // Code 31 is the last control code before the printable range: 16 + 15 gives "1F", and 3×8
       // + 7 gives "37".
       list.add(new AsciiData("31",
                "1F",
                "US",
                "37"));
       // A blank symbol cell would look empty, so the space character is spelled out as the word
       // "(space)". In hex, 32 = 2×16 gives "20"; in octal, 4×8 gives "40".
       list.add(new AsciiData("32",
                "20",
                "(space)",
                "40"));
       list.add(new AsciiData("33",
                "21",
                "!",
                "41"));
       // The Java literal escapes the double quote, so the string shown is a single " character.
       list.add(new AsciiData("34",
                "22",
                "\"",
                "42"));
       list.add(new AsciiData("35",
                "23",
                "#",
                "43"));
       list.add(new AsciiData("36",
                "24",
                "$",
                "44"));
       list.add(new AsciiData("37",
                "25",
                "%",
                "45"));
       list.add(new AsciiData("38",
                "26",
                "&",
                "46"));
       // A single quote needs no escape inside a Java string literal.
       list.add(new AsciiData("39",
                "27",
                "'",
                "47"));
       list.add(new AsciiData("40",
                "28",
                "(",
                "50"));
       list.add(new AsciiData("41",
                "29",
                ")",
                "51"));
       list.add(new AsciiData("42",
                "2A",
                "*",
                "52"));
       list.add(new AsciiData("43",
                "2B",
                "+",
                "53"));
       list.add(new AsciiData("44",
                "2C",
                ",",
                "54"));
       list.add(new AsciiData("45",
                "2D",
                "-",
                "55"));
       list.add(new AsciiData("46",
                "2E",
                ".",
                "56"));
       list.add(new AsciiData("47",
                "2F",
                "/",
                "57"));
       // Digits run consecutively from 48, so digit d is at code 48 + d. For 48 itself, hex 3×16
       // gives "30" and octal 6×8 gives "60".
       list.add(new AsciiData("48",
                "30",
                "0",
                "60"));
       list.add(new AsciiData("49",
                "31",
                "1",
                "61"));
       list.add(new AsciiData("50",
                "32",
                "2",
                "62"));
       list.add(new AsciiData("51",
                "33",
                "3",
                "63"));
       list.add(new AsciiData("52",
                "34",
                "4",
                "64"));
       list.add(new AsciiData("53",
                "35",
                "5",
                "65"));
       list.add(new AsciiData("54",
                "36",
                "6",
                "66"));
       list.add(new AsciiData("55",
                "37",
                "7",
                "67"));
       // 56 = 3×16 + 8 gives hex "38", and 7×8 gives octal "70".
       list.add(new AsciiData("56",
                "38",
                "8",
                "70"));
       list.add(new AsciiData("57",
                "39",
                "9",
                "71"));
       list.add(new AsciiData("58",
                "3A",
                ":",
                "72"));
       list.add(new AsciiData("59",
                "3B",
                ";",
                "73"));
       list.add(new AsciiData("60",
                "3C",
                "<",
                "74"));
       list.add(new AsciiData("61",
                "3D",
                "=",
                "75"));
       list.add(new AsciiData("62",
                "3E",
                ">",
                "76"));
       list.add(new AsciiData("63",
                "3F",
                "?",
                "77"));
       // Code 64 = 1×64 gives "100", the first three-digit octal value. In hex it is 4×16 = "40".
       list.add(new AsciiData("64",
                "40",
                "@",
                "100"));
       // Capitals run from 65 to 90. For 65, hex 4×16 + 1 gives "41", and octal 64 + 0×8 + 1 gives
       // "101".
       list.add(new AsciiData("65",
                "41",
                "A",
                "101"));
       list.add(new AsciiData("66",
                "42",
                "B",
                "102"));
       list.add(new AsciiData("67",
                "43",
                "C",
                "103"));
       list.add(new AsciiData("68",
                "44",
                "D",
                "104"));
       list.add(new AsciiData("69",
                "45",
                "E",
                "105"));
       list.add(new AsciiData("70",
                "46",
                "F",
                "106"));
       list.add(new AsciiData("71",
                "47",
                "G",
                "107"));
       // 72 = 4×16 + 8 gives hex "48", and 64 + 1×8 + 0 gives octal "110".
       list.add(new AsciiData("72",
                "48",
                "H",
                "110"));
       list.add(new AsciiData("73",
                "49",
                "I",
                "111"));
       list.add(new AsciiData("74",
                "4A",
                "J",
                "112"));
       list.add(new AsciiData("75",
                "4B",
                "K",
                "113"));
       list.add(new AsciiData("76",
                "4C",
                "L",
                "114"));
       list.add(new AsciiData("77",
                "4D",
                "M",
                "115"));
       list.add(new AsciiData("78",
                "4E",
                "N",
                "116"));
       list.add(new AsciiData("79",
                "4F",
                "O",
                "117"));
       list.add(new AsciiData("80",
                "50",
                "P",
                "120"));
       list.add(new AsciiData("81",
                "51",
                "Q",
                "121"));
       list.add(new AsciiData("82",
                "52",
                "R",
                "122"));
       list.add(new AsciiData("83",
                "53",
                "S",
                "123"));
       list.add(new AsciiData("84",
                "54",
                "T",
                "124"));
       list.add(new AsciiData("85",
                "55",
                "U",
                "125"));
       list.add(new AsciiData("86",
                "56",
                "V",
                "126"));
       list.add(new AsciiData("87",
                "57",
                "W",
                "127"));
       list.add(new AsciiData("88",
                "58",
                "X",
                "130"));
       list.add(new AsciiData("89",
                "59",
                "Y",
                "131"));
       // Z closes the capitals: 5×16 + 10 gives "5A", and 64 + 3×8 + 2 gives "132".
       list.add(new AsciiData("90",
                "5A",
                "Z",
                "132"));
       list.add(new AsciiData("91",
                "5B",
                "[",
                "133"));
       // The Java literal doubles the backslash, so the string shown is one backslash. In hex,
       // 5×16 + 12 gives "5C"; in octal, 64 + 3×8 + 4 gives "134".
       list.add(new AsciiData("92",
                "5C",
                "\\",
                "134"));
       list.add(new AsciiData("93",
                "5D",
                "]",
                "135"));
       list.add(new AsciiData("94",
                "5E",
                "^",
                "136"));
       list.add(new AsciiData("95",
                "5F",
                "_",
                "137"));
       list.add(new AsciiData("96",
                "60",
                "`",
                "140"));
       // Each lowercase letter is its capital plus 32, so A (65) pairs with a (97). In hex, 6×16 +
       // 1 gives "61"; in octal, 64 + 4×8 + 1 gives "141".
       list.add(new AsciiData("97",
                "61",
                "a",
                "141"));
       list.add(new AsciiData("98",
                "62",
                "b",
                "142"));
       list.add(new AsciiData("99",
                "63",
                "c",
                "143"));
       list.add(new AsciiData("100",
                "64",
                "d",
                "144"));
       list.add(new AsciiData("101",
                "65",
                "e",
                "145"));
       list.add(new AsciiData("102",
                "66",
                "f",
                "146"));
       list.add(new AsciiData("103",
                "67",
                "g",
                "147"));
       list.add(new AsciiData("104",
                "68",
                "h",
                "150"));
       list.add(new AsciiData("105",
                "69",
                "i",
                "151"));
       list.add(new AsciiData("106",
                "6A",
                "j",
                "152"));
       list.add(new AsciiData("107",
                "6B",
                "k",
                "153"));
       list.add(new AsciiData("108",
                "6C",
                "l",
                "154"));
       list.add(new AsciiData("109",
                "6D",
                "m",
                "155"));
       list.add(new AsciiData("110",
                "6E",
                "n",
                "156"));
       list.add(new AsciiData("111",
                "6F",
                "o",
                "157"));
       // 112 = 7×16 gives hex "70", and 64 + 6×8 gives octal "160".
       list.add(new AsciiData("112",
                "70",
                "p",
                "160"));
       list.add(new AsciiData("113",
                "71",
                "q",
                "161"));
       list.add(new AsciiData("114",
                "72",
                "r",
                "162"));
       list.add(new AsciiData("115",
                "73",
                "s",
                "163"));
       list.add(new AsciiData("116",
                "74",
                "t",
                "164"));
       list.add(new AsciiData("117",
                "75",
                "u",
                "165"));
       list.add(new AsciiData("118",
                "76",
                "v",
                "166"));
       list.add(new AsciiData("119",
                "77",
                "w",
                "167"));
       list.add(new AsciiData("120",
                "78",
                "x",
                "170"));
       list.add(new AsciiData("121",
                "79",
                "y",
                "171"));
       list.add(new AsciiData("122",
                "7A",
                "z",
                "172"));
       list.add(new AsciiData("123",
                "7B",
                "{",
                "173"));
       // 7×16 + 12 gives "7C", and 64 + 7×8 + 4 gives "174".
       list.add(new AsciiData("124",
                "7C",
                "|",
                "174"));
       list.add(new AsciiData("125",
                "7D",
                "}",
                "175"));
       // 7×16 + 14 gives "7E", and 64 + 7×8 + 6 gives "176".
       list.add(new AsciiData("126",
                "7E",
                "~",
                "176"));
       list.add(new AsciiData("127",
                "7F",
                "\u007f",
                "177"));
        // The list ends with 128 rows, so list.get(65) returns the row for A.
        return list;
    }

}
