/*
 * Supplies two kinds of fixed data: int constants whose values all lie between 0 and 62, and int
 * arrays of full 32-bit identifiers, each array in strictly ascending order. The int fields are
 * compile-time constants, so using classes copy their values when compiled, and reading one does
 * not initialize this class. The first read of any array does initialize it, and that builds every
 * array together. No code here links a particular constant to a particular array, so an index is
 * in range only for an array with more entries than its value.
 */
package app.resources;

/**
 * There are only fields and no methods; a changed int value reaches other classes only after they
 * are recompiled, while the arrays are read from this class at run time.
 */
public final class StyleableIndices {
    /**
     * Constants that share a value, such as this 5 and indexN, indexs2 and indexg, stay
     * independent; equal numbers pick the same position in any array they are applied to, and
     * editing one leaves the others as they are.
     */
    public static final int indexA = 5;
    /**
     * From here to indexI0 the values rise by one per letter, 29 to 37, but indexJ0 then jumps to
     * 39, so a value in this group cannot be predicted from its neighbours and must be read from
     * its own line.
     */
    public static final int indexA0 = 29;
    /**
     * indexA1 to indexC1 count 0 to 2 and indexE1 restarts at 0. From indexG1 the count rises
     * again, 0 through 16 at indexW1, and then indexX1 is 19; equal values in different runs are
     * not tied together by anything in this class.
     */
    public static final int indexA1 = 0;
    /**
     * indexA2 to indexE2 go 2 to 6 and indexF2 and indexG2 are 10 and 11. After that, pairs such
     * as indexI2 and indexJ2 start over at 0 and 1, so this group holds several short runs rather
     * than one sequence.
     */
    public static final int indexA2 = 2;
    /**
     * indexA3 through indexY3 take 1 to 25 in letter order without gaps; for example indexK3 is
     * 11, ten letters after indexA3's 1.
     */
    public static final int indexA3 = 1;
    /**
     * indexA4 through indexZ4 take 10 to 35 in letter order with no gaps, 26 values in all;
     * indexM4 is 22, twelve letters after indexA4's 10.
     */
    public static final int indexA4 = 10;
    /**
     * indexA5 to indexC5 are 0 to 2, while the lower-case constants of this group start at 36, so
     * the two parts of this group never hold the same number.
     */
    public static final int indexA5 = 0;
    public static final int indexB = 6;
    public static final int indexB0 = 30;
    public static final int indexB1 = 1;
    public static final int indexB2 = 3;
    public static final int indexB3 = 2;
    public static final int indexB4 = 11;
    public static final int indexB5 = 1;
    public static final int indexC = 7;
    public static final int indexC0 = 31;
    public static final int indexC1 = 2;
    public static final int indexC2 = 4;
    public static final int indexC3 = 3;
    public static final int indexC4 = 12;
    public static final int indexC5 = 2;
    public static final int indexD = 8;
    public static final int indexD0 = 32;
    public static final int indexD2 = 5;
    public static final int indexD3 = 4;
    public static final int indexD4 = 13;
    public static final int indexE = 9;
    public static final int indexE0 = 33;
    public static final int indexE1 = 0;
    public static final int indexE2 = 6;
    public static final int indexE3 = 5;
    public static final int indexE4 = 14;
    public static final int indexF = 10;
    public static final int indexF0 = 34;
    public static final int indexF2 = 10;
    public static final int indexF3 = 6;
    public static final int indexF4 = 15;
    public static final int indexG = 11;
    public static final int indexG0 = 35;
    public static final int indexG1 = 0;
    public static final int indexG2 = 11;
    public static final int indexG3 = 7;
    public static final int indexG4 = 16;
    public static final int indexH0 = 36;
    public static final int indexH1 = 1;
    public static final int indexH3 = 8;
    public static final int indexH4 = 17;
    /**
     * The single upper-case-letter constants form runs: indexA to indexG hold 5 to 11, and indexI
     * restarts at 0 and climbs to 11 at indexT. The two runs overlap, so indexF and indexS are
     * both 10.
     */
    public static final int indexI = 0;
    public static final int indexI0 = 37;
    public static final int indexI1 = 2;
    public static final int indexI2 = 0;
    public static final int indexI3 = 9;
    public static final int indexI4 = 18;
    public static final int indexJ = 1;
    public static final int indexJ0 = 39;
    public static final int indexJ1 = 3;
    public static final int indexJ2 = 1;
    public static final int indexJ3 = 10;
    public static final int indexJ4 = 19;
    public static final int indexK = 2;
    public static final int indexK0 = 40;
    public static final int indexK1 = 4;
    public static final int indexK3 = 11;
    public static final int indexK4 = 20;
    public static final int indexL = 3;
    public static final int indexL0 = 41;
    public static final int indexL1 = 5;
    public static final int indexL2 = 0;
    public static final int indexL3 = 12;
    public static final int indexL4 = 21;
    public static final int indexM = 4;
    public static final int indexM1 = 6;
    public static final int indexM2 = 1;
    public static final int indexM3 = 13;
    public static final int indexM4 = 22;
    public static final int indexN = 5;
    /**
     * indexN0 to indexT0 count 0 to 6, far below indexA0 to indexL0 at 29 to 41. indexV0 and
     * indexY0 each restart the count at 0.
     */
    public static final int indexN0 = 0;
    public static final int indexN1 = 7;
    public static final int indexN3 = 14;
    public static final int indexN4 = 23;
    public static final int indexO = 6;
    public static final int indexO0 = 1;
    public static final int indexO1 = 8;
    public static final int indexO2 = 0;
    public static final int indexO3 = 15;
    public static final int indexO4 = 24;
    public static final int indexP = 7;
    public static final int indexP0 = 2;
    public static final int indexP1 = 9;
    public static final int indexP2 = 1;
    public static final int indexP3 = 16;
    public static final int indexP4 = 25;
    public static final int indexQ = 8;
    public static final int indexQ0 = 3;
    public static final int indexQ1 = 10;
    public static final int indexQ3 = 17;
    public static final int indexQ4 = 26;
    public static final int indexR = 9;
    public static final int indexR0 = 4;
    public static final int indexR1 = 11;
    public static final int indexR2 = 0;
    public static final int indexR3 = 18;
    public static final int indexR4 = 27;
    public static final int indexS = 10;
    public static final int indexS0 = 5;
    public static final int indexS1 = 12;
    public static final int indexS2 = 1;
    public static final int indexS3 = 19;
    public static final int indexS4 = 28;
    public static final int indexT = 11;
    public static final int indexT0 = 6;
    public static final int indexT1 = 13;
    public static final int indexT2 = 2;
    public static final int indexT3 = 20;
    public static final int indexT4 = 29;
    public static final int indexU1 = 14;
    public static final int indexU3 = 21;
    public static final int indexU4 = 30;
    public static final int indexV = 3;
    public static final int indexV0 = 0;
    public static final int indexV1 = 15;
    public static final int indexV2 = 0;
    public static final int indexV3 = 22;
    public static final int indexV4 = 31;
    public static final int indexW0 = 1;
    public static final int indexW1 = 16;
    public static final int indexW2 = 1;
    public static final int indexW3 = 23;
    public static final int indexW4 = 32;
    public static final int indexX = 0;
    /**
     * Follows indexW1's 16 with 19, and indexY1 continues at 20, so no constant of this group
     * holds 17 or 18.
     */
    public static final int indexX1 = 19;
    public static final int indexX2 = 2;
    public static final int indexX3 = 24;
    public static final int indexX4 = 33;
    public static final int indexY = 1;
    public static final int indexY0 = 0;
    public static final int indexY1 = 20;
    public static final int indexY3 = 25;
    public static final int indexY4 = 34;
    public static final int indexZ = 2;
    public static final int indexZ0 = 1;
    public static final int indexZ2 = 0;
    public static final int indexZ4 = 35;
    /**
     * indexa0 through indexz0 take 3 to 28 in letter order with no gaps; indexh0 is 10 because it
     * is seven letters after indexa0's 3.
     */
    public static final int indexa0 = 3;
    public static final int indexa1 = 2;
    public static final int indexa2 = 0;
    /**
     * indexa4 to indexk4 count 0 to 10, and indexl4 and indexm4 are 12 and 14. indexo4 and indexq4
     * both drop back to 0, then indexr4 to indexz4 rise from 1 to 9.
     */
    public static final int indexa4 = 0;
    /**
     * Begins this run at 36, which climbs one per letter to 52 at indexq5, jumps to 55 at indexr5
     * and ends at 62 at indexy5, the largest value in the class.
     */
    public static final int indexa5 = 36;
    /**
     * The single lower-case-letter constants form four runs that each start at 0: indexb to indexi
     * (0 to 7), indexk and indexl, indexn to indext (0 to 6) and indexv to indexz (0 to 4).
     */
    public static final int indexb = 0;
    public static final int indexb0 = 4;
    public static final int indexb2 = 1;
    /**
     * This group starts again at 0 five times, at indexb3, indexd3, indexf3, indexq3 and indexz3,
     * so the value 0 appears under five names here.
     */
    public static final int indexb3 = 0;
    public static final int indexb4 = 1;
    public static final int indexb5 = 37;
    public static final int indexc = 1;
    public static final int indexc0 = 5;
    public static final int indexc1 = 0;
    public static final int indexc2 = 2;
    public static final int indexc4 = 2;
    public static final int indexc5 = 38;
    public static final int indexd = 2;
    public static final int indexd0 = 6;
    public static final int indexd1 = 1;
    public static final int indexd3 = 0;
    public static final int indexd4 = 3;
    public static final int indexd5 = 39;
    public static final int indexe = 3;
    public static final int indexe0 = 7;
    public static final int indexe2 = 1;
    public static final int indexe4 = 4;
    public static final int indexe5 = 40;
    public static final int indexf = 4;
    public static final int indexf0 = 8;
    public static final int indexf1 = 0;
    public static final int indexf2 = 2;
    public static final int indexf3 = 0;
    public static final int indexf4 = 5;
    public static final int indexf5 = 41;
    public static final int indexg = 5;
    public static final int indexg0 = 9;
    public static final int indexg1 = 1;
    public static final int indexg2 = 3;
    public static final int indexg3 = 1;
    public static final int indexg4 = 6;
    public static final int indexg5 = 42;
    public static final int indexh = 6;
    public static final int indexh0 = 10;
    public static final int indexh1 = 2;
    public static final int indexh2 = 4;
    public static final int indexh3 = 2;
    public static final int indexh4 = 7;
    public static final int indexh5 = 43;
    public static final int indexi = 7;
    public static final int indexi0 = 11;
    public static final int indexi1 = 3;
    public static final int indexi2 = 6;
    public static final int indexi3 = 3;
    public static final int indexi4 = 8;
    public static final int indexi5 = 44;
    public static final int indexj0 = 12;
    public static final int indexj1 = 4;
    public static final int indexj2 = 7;
    public static final int indexj3 = 4;
    public static final int indexj4 = 9;
    public static final int indexj5 = 45;
    public static final int indexk = 0;
    public static final int indexk0 = 13;
    public static final int indexk1 = 5;
    public static final int indexk2 = 8;
    public static final int indexk3 = 5;
    public static final int indexk4 = 10;
    public static final int indexk5 = 46;
    public static final int indexl = 1;
    public static final int indexl0 = 14;
    public static final int indexl1 = 6;
    public static final int indexl2 = 9;
    public static final int indexl3 = 6;
    public static final int indexl4 = 12;
    public static final int indexl5 = 47;
    public static final int indexm0 = 15;
    public static final int indexm1 = 7;
    public static final int indexm3 = 7;
    public static final int indexm4 = 14;
    public static final int indexm5 = 48;
    public static final int indexn = 0;
    public static final int indexn0 = 16;
    public static final int indexn1 = 8;
    public static final int indexn2 = 0;
    public static final int indexn3 = 8;
    public static final int indexn5 = 49;
    public static final int indexo = 1;
    public static final int indexo0 = 17;
    public static final int indexo1 = 9;
    public static final int indexo2 = 1;
    public static final int indexo3 = 9;
    public static final int indexo4 = 0;
    public static final int indexo5 = 50;
    public static final int indexp = 2;
    public static final int indexp0 = 18;
    public static final int indexp1 = 10;
    public static final int indexp2 = 2;
    public static final int indexp5 = 51;
    public static final int indexq = 3;
    public static final int indexq0 = 19;
    public static final int indexq1 = 11;
    public static final int indexq2 = 3;
    public static final int indexq3 = 0;
    public static final int indexq4 = 0;
    public static final int indexq5 = 52;
    public static final int indexr = 4;
    public static final int indexr0 = 20;
    public static final int indexr1 = 12;
    public static final int indexr2 = 4;
    public static final int indexr3 = 1;
    public static final int indexr4 = 1;
    /**
     * Directly follows indexq5's 52, so no constant of this group holds 53 or 54. For indexy5's 62
     * to be in range, an array needs at least 63 entries, and only styleableAttrsP4 has that many.
     */
    public static final int indexr5 = 55;
    public static final int indexs = 5;
    public static final int indexs0 = 21;
    public static final int indexs1 = 15;
    public static final int indexs2 = 5;
    public static final int indexs3 = 2;
    public static final int indexs4 = 2;
    public static final int indexs5 = 56;
    public static final int indext = 6;
    public static final int indext0 = 22;
    public static final int indext1 = 16;
    public static final int indext2 = 6;
    public static final int indext3 = 3;
    public static final int indext4 = 3;
    public static final int indext5 = 57;
    public static final int indexu0 = 23;
    public static final int indexu2 = 7;
    public static final int indexu3 = 4;
    public static final int indexu4 = 4;
    public static final int indexu5 = 58;
    public static final int indexv = 0;
    public static final int indexv0 = 24;
    public static final int indexv1 = 0;
    public static final int indexv2 = 8;
    public static final int indexv3 = 5;
    public static final int indexv4 = 5;
    public static final int indexv5 = 59;
    public static final int indexw = 1;
    public static final int indexw0 = 25;
    public static final int indexw2 = 9;
    public static final int indexw3 = 6;
    public static final int indexw4 = 6;
    public static final int indexw5 = 60;
    public static final int indexx = 2;
    public static final int indexx0 = 26;
    public static final int indexx1 = 0;
    public static final int indexx3 = 7;
    public static final int indexx4 = 7;
    public static final int indexx5 = 61;
    public static final int indexy = 3;
    public static final int indexy0 = 27;
    public static final int indexy1 = 1;
    public static final int indexy2 = 0;
    public static final int indexy4 = 8;
    public static final int indexy5 = 62;
    public static final int indexz = 4;
    public static final int indexz0 = 28;
    public static final int indexz2 = 1;
    public static final int indexz3 = 0;
    public static final int indexz4 = 9;

    /**
     * Eight entries, so positions 0 to 7 are valid; an index of 5, indexA's value, would select
     * 0x7f040215, and any value of 8 or more makes the read throw ArrayIndexOutOfBoundsException.
     * Inserting an entry shifts every later entry, so a stored position would then select a
     * different value.
     */
    public static final int[] styleableAttrsA = {
            0x010100d4, 0x0101048f, 0x01010540, 0x7f04012a, 0x7f04013e, 0x7f040215,
            0x7f040216, 0x7f040314
    };
    /**
     * Two consecutive values, so only positions 0 and 1 are in range.
     */
    public static final int[] styleableAttrsJ = {
            0x7f040212, 0x7f040213
    };
    public static final int[] styleableAttrsM = {
            0x7f04003e, 0x7f040048, 0x7f04004a, 0x7f04018d, 0x7f04024d, 0x7f04029b,
            0x7f0403a2
    };
    /**
     * Twelve entries; its 0x7f04012a also appears in styleableAttrsA, styleableAttrsE1,
     * styleableAttrsF1 and styleableAttrsP3. Each of those is a separate array, so changing the
     * value in one leaves the others unchanged.
     */
    public static final int[] styleableAttrsU = {
            0x7f040046, 0x7f04012a, 0x7f0401a4, 0x7f0401a7, 0x7f0401a9, 0x7f0401aa,
            0x7f0401ad, 0x7f0401b9, 0x7f0401ba, 0x7f0401bb, 0x7f0401c1, 0x7f040271
    };
    /**
     * Thirteen entries, ending with 0x7f0402ea and 0x7f0402ed; those two values also appear in
     * styleableAttrsW, E1, F1, X2, N2 and P4.
     */
    public static final int[] styleableAttrsH = {
            0x01010440, 0x7f040046, 0x7f040051, 0x7f040052, 0x7f040053, 0x7f040054,
            0x7f040055, 0x7f040057, 0x7f040058, 0x7f040059, 0x7f040179, 0x7f0402ea,
            0x7f0402ed
    };
    /**
     * Also thirteen entries like styleableAttrsH, but the two arrays share no value.
     */
    public static final int[] styleableAttrsUpper = {
            0x0101013f, 0x01010140, 0x7f040079, 0x7f04007a, 0x7f04007b, 0x7f04007d,
            0x7f04007e, 0x7f04007f, 0x7f0400dc, 0x7f0400dd, 0x7f0400df, 0x7f0400e0,
            0x7f0400e2
    };
    /**
     * Forty-two entries, positions 0 to 41. The first seven are below 0x7f000000 and the remaining
     * 35 begin with 0x7f, and the ascending order holds across that boundary.
     */
    public static final int[] styleableAttrsW = {
            0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f,
            0x010101e5, 0x7f040085, 0x7f040086, 0x7f040089, 0x7f04008a, 0x7f04008c,
            0x7f04008d, 0x7f04008e, 0x7f040090, 0x7f040091, 0x7f040092, 0x7f040093,
            0x7f040094, 0x7f040095, 0x7f040096, 0x7f04009b, 0x7f04009c, 0x7f04009d,
            0x7f04009f, 0x7f0400a7, 0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f0400ab,
            0x7f0400ac, 0x7f0400ad, 0x7f040135, 0x7f040184, 0x7f040190, 0x7f040194,
            0x7f0402d9, 0x7f0402ea, 0x7f0402ed, 0x7f0402f3, 0x7f04035e, 0x7f040362
    };
    /**
     * Shares 0x7f0402e8 and 0x7f0402fa with styleableAttrsZ1Upper, at positions 4 and 6 here but 1
     * and 2 there.
     */
    public static final int[] styleableAttrsM0 = {
            0x7f040084, 0x7f040097, 0x7f040098, 0x7f040099, 0x7f0402e8, 0x7f0402f9,
            0x7f0402fa
    };
    public static final int[] styleableAttrsU0 = {
            0x7f0400a3, 0x7f0400a6
    };
    /**
     * Its 0x7f040245 is also the single entry of styleableAttrsA3, and 0x7f0400a4 falls between
     * styleableAttrsU0's two values without belonging to it.
     */
    public static final int[] styleableAttrsX0 = {
            0x7f0400a4, 0x7f040245, 0x7f0402e9
    };
    /**
     * Its first value, 0x7f04004f, is also the only entry of styleableAttrsU1.
     */
    public static final int[] styleableAttrsB1 = {
            0x7f04004f, 0x7f040050
    };
    /**
     * Seventeen entries, positions 0 to 16; only the first is below 0x7f000000.
     */
    public static final int[] styleableAttrsE1 = {
            0x0101000e, 0x7f040046, 0x7f040047, 0x7f04005a, 0x7f04012a, 0x7f040135,
            0x7f04014e, 0x7f04014f, 0x7f040184, 0x7f04018e, 0x7f04024f, 0x7f0402c9,
            0x7f0402d9, 0x7f0402ea, 0x7f0402ed, 0x7f0402f3, 0x7f04039e
    };
    /**
     * A single entry, so only position 0 is in range; the same holds for styleableAttrsD1, Y2, A3,
     * C3 and N4.
     */
    public static final int[] styleableAttrsU1 = {
            0x7f04004f
    };
    public static final int[] styleableAttrsW1 = {
            0x7f0401b5, 0x7f040219
    };
    /**
     * Three entries; this array is separate from styleableAttrsZ1Upper, and the two share no
     * value.
     */
    public static final int[] styleableAttrsZ1 = {
            0x01010109, 0x01010200, 0x7f040176
    };
    public static final int[] styleableAttrsD1 = {
            0x01010220
    };
    /**
     * Twenty-one entries. Positions 1 to 4 hold the same four values as styleableAttrsM2's
     * positions 0 to 3, so one value sits at different positions in the two arrays.
     */
    public static final int[] styleableAttrsF1 = {
            0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5,
            0x7f040046, 0x7f040047, 0x7f0400ec, 0x7f04012a, 0x7f04018f, 0x7f040191,
            0x7f040192, 0x7f040193, 0x7f040195, 0x7f040196, 0x7f0402d9, 0x7f0402ea,
            0x7f0402ed, 0x7f040316, 0x7f040317
    };
    public static final int[] styleableAttrsZ1Upper = {
            0x7f040083, 0x7f0402e8, 0x7f0402fa
    };
    /**
     * Ten entries; positions 1 to 4 hold consecutive values from 0x7f040104 to 0x7f040107, and so
     * do the last three, from 0x7f0403b6 to 0x7f0403b8.
     */
    public static final int[] styleableAttrsD2 = {
            0x0101020d, 0x7f040104, 0x7f040105, 0x7f040106, 0x7f040107, 0x7f04029a,
            0x7f0402cf, 0x7f0403b6, 0x7f0403b7, 0x7f0403b8
    };
    public static final int[] styleableAttrsM2 = {
            0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f0401a5, 0x7f0401ae,
            0x7f0401af, 0x7f0401b6, 0x7f0401b7, 0x7f0401bb
    };
    /**
     * Twelve entries; like styleableAttrsF1, it ends with 0x7f040316 and 0x7f040317.
     */
    public static final int[] styleableAttrsX2 = {
            0x010101e5, 0x7f04007c, 0x7f040085, 0x7f040087, 0x7f040088, 0x7f040089,
            0x7f0402d9, 0x7f0402ea, 0x7f0402ed, 0x7f040310, 0x7f040316, 0x7f040317
    };
    public static final int[] styleableAttrsH2 = {
            0x7f040077, 0x7f0403a0
    };
    /**
     * Holds the same two values in the same order as styleableAttrsH2, yet it is a separate array
     * object, so writing to one does not affect the other.
     */
    public static final int[] styleableAttrsK2 = {
            0x7f040077, 0x7f0403a0
    };
    public static final int[] styleableAttrsN2 = {
            0x7f0402ea, 0x7f0402ed
    };
    /**
     * Shares its last two values with styleableAttrsU2, and the two arrays differ only in their
     * first entry.
     */
    public static final int[] styleableAttrsQ2 = {
            0x010104b6, 0x0101057f, 0x7f040218
    };
    public static final int[] styleableAttrsU2 = {
            0x01010034, 0x0101057f, 0x7f040218
    };
    public static final int[] styleableAttrsY2 = {
            0x7f040296
    };
    public static final int[] styleableAttrsA3 = {
            0x7f040245
    };
    public static final int[] styleableAttrsC3 = {
            0x7f040056
    };
    /**
     * Ten entries spanning 0x7f0400e7 to 0x7f0400f1 without 0x7f0400ec, which styleableAttrsF1
     * holds. So from position 5 on, an entry is the first value plus its position plus one, as
     * with 0x7f0400ed at position 5.
     */
    public static final int[] styleableAttrsE3 = {
            0x7f0400e7, 0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f0400eb, 0x7f0400ed,
            0x7f0400ee, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1
    };
    /**
     * Eight entries, the same length as styleableAttrsA; the only value they share, 0x7f04012a, is
     * at position 6 here but at position 3 there.
     */
    public static final int[] styleableAttrsP3 = {
            0x0101011f, 0x7f040022, 0x7f04002f, 0x7f040043, 0x7f040046, 0x7f040047,
            0x7f04012a, 0x7f04024b
    };
    /**
     * Twenty-six entries spanning 0x7f040326 to 0x7f040340 without 0x7f04033d. Position 22 holds
     * 0x7f04033c, the first value plus 22, while position 23 holds 0x7f04033e, the first value
     * plus 24.
     */
    public static final int[] styleableAttrsY3 = {
            0x7f040326, 0x7f040327, 0x7f040328, 0x7f040329, 0x7f04032a, 0x7f04032b,
            0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f040330, 0x7f040331,
            0x7f040332, 0x7f040333, 0x7f040334, 0x7f040335, 0x7f040336, 0x7f040337,
            0x7f040338, 0x7f040339, 0x7f04033a, 0x7f04033b, 0x7f04033c, 0x7f04033e,
            0x7f04033f, 0x7f040340
    };
    /**
     * Sixteen entries; the first twelve are below 0x7f000000 and the last four begin with 0x7f.
     */
    public static final int[] styleableAttrsZ3 = {
            0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b,
            0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585,
            0x7f04016b, 0x7f040174, 0x7f040345, 0x7f040361
    };
    public static final int[] styleableAttrsN4 = {
            0x7f04035f
    };
    /**
     * The longest array, with 63 entries at positions 0 to 62, and the only one every constant of
     * this class fits, since the largest constant, indexy5, is 62.
     */
    public static final int[] styleableAttrsP4 = {
            0x0101000e, 0x0101009a, 0x01010150, 0x7f040060, 0x7f040061, 0x7f040062,
            0x7f040063, 0x7f040064, 0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068,
            0x7f040069, 0x7f04006a, 0x7f0400f2, 0x7f0400f3, 0x7f0400f4, 0x7f0400f5,
            0x7f0400f6, 0x7f0400f7, 0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f040130,
            0x7f040131, 0x7f040132, 0x7f040136, 0x7f040137, 0x7f040138, 0x7f040139,
            0x7f04013a, 0x7f04013b, 0x7f04013c, 0x7f04013f, 0x7f04017f, 0x7f040180,
            0x7f040181, 0x7f040182, 0x7f040187, 0x7f040188, 0x7f040189, 0x7f04018a,
            0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402bd,
            0x7f0402be, 0x7f0402bf, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402ea,
            0x7f0402ed, 0x7f040308, 0x7f040309, 0x7f04030a, 0x7f04030b, 0x7f04030c,
            0x7f04031e, 0x7f04031f, 0x7f040320
    };
    /**
     * Three entries; its first, 0x01010034, is also the first entry of styleableAttrsW and
     * styleableAttrsU2.
     */
    public static final int[] styleableAttrsZ5 = {
            0x01010034, 0x7f040133, 0x7f040134
    };
}
