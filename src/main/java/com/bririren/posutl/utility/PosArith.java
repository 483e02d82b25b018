/*
 * Static decimal helpers for the POS. They cover several rounding modes that each take a scale of
 * decimal places, a numeric input check and fixed-decimal formatting. The get* wrappers read a
 * rounding type and a decimal count from PosParameters on every call and dispatch to the matching
 * rounding helper. Header amounts, line totals, quantities and prices each use their own parameter
 * pair, while the SHWR methods always round half-up.
 */
package com.bririren.posutl.utility;

import com.bririren.posutl.PosParameters;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PosArith {
    
    private static final BigDecimal TEN = new BigDecimal(10);
    
    private PosArith(){}
    
    /**
     * Dividing by one at the requested scale applies the rounding mode, e.g. 2.345 at scale 2
     * gives 2.35 and -2.345 gives -2.35, since HALF_UP rounds ties away from zero; a negative
     * scale is rejected.
     */
    public static BigDecimal round(BigDecimal v, int scale) {
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        BigDecimal one = new BigDecimal("1");
        return v.divide(one, scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * ROUND_UP moves away from zero whenever any discarded digit is non-zero, e.g. 2.341 gives
     * 2.35 and -2.341 gives -2.35.
     */
    public static BigDecimal roundUp(BigDecimal v, int scale){
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        BigDecimal one = new BigDecimal("1");
        return v.divide(one, scale, BigDecimal.ROUND_UP);
    }
    
    /**
     * ROUND_DOWN drops the extra digits toward zero, e.g. 2.349 gives 2.34 and -2.349 gives -2.34.
     */
    public static BigDecimal roundDown(BigDecimal v, int scale){
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        BigDecimal one = new BigDecimal("1");
        return v.divide(one, scale, BigDecimal.ROUND_DOWN);
    }

    public static BigDecimal roundFive(BigDecimal v, int scale){
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        
        // Cuts toward zero to a multiple of 5 in the last kept place: at scale 2 the step is 0.05,
        // so 1.27 / 0.05 = 25.4, cut to 25, times 0.05 gives 1.25; at scale 0 the step is 5.
        BigDecimal temp1 = new BigDecimal("5").movePointLeft(scale);
        BigDecimal temp2 = v.divide(temp1,0,BigDecimal.ROUND_DOWN);
        return temp2.multiply(temp1);
    }
    /**
     * round to nearest x.x0 / x.x5
     * e.g. 1.21 -> 1.20
     * e.g. 1.24 -> 1.25
     * e.g. 1.26 -> 1.25
     * e.g. 1.29 -> 1.30
     */
    public static BigDecimal roundNearestFive(BigDecimal v, int scale){
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        // A negative input is rounded as its absolute value and negated back, so -1.24 gives
        // -1.25.
        if (v.signum() < 0)
            return roundNearestFive(v.negate(), scale).negate();
        
        // Digits past the scale are cut first, so only the last kept digit decides, e.g. 1.249 at
        // scale 2 becomes 124, digit 4.
        BigDecimal temp1 = v.movePointRight(scale);
        BigDecimal one = new BigDecimal("1");
        temp1 = temp1.divide(one,0,BigDecimal.ROUND_DOWN);
        
        int digit = temp1.intValue()%10;
        
        // Digits 0 to 2 go down to 0, 3 to 7 go to 5, and 8 or 9 go up to the next ten, e.g. 123
        // and 127 give 125 and 128 gives 130, before the point moves back.
        switch(digit){
            case 0:
            case 1:
            case 2:
                return temp1.subtract(new BigDecimal(digit+"")).movePointLeft(scale);
            case 3:
            case 4:
            case 5:
                return temp1.add(new BigDecimal((5-digit)+"")).movePointLeft(scale);
            case 6:
            case 7:
                return temp1.subtract(new BigDecimal((digit-5)+"")).movePointLeft(scale);
            case 8:
            case 9:
                return temp1.add(new BigDecimal((10-digit)+"")).movePointLeft(scale);
            default:
                return temp1.movePointLeft(scale);
        }
        
    }
    
    /**
     * Zeroes the last kept digit toward zero, e.g. 123.45 at scale 1 becomes 1234.5, then 123,
     * then 1230, giving 123.0.
     */
    public static BigDecimal truncateToTen(BigDecimal v, int scale) {
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        BigDecimal temp = v.movePointRight(scale);
        temp = temp.divide(TEN,0,BigDecimal.ROUND_DOWN).multiply(TEN);
        return temp.movePointLeft(scale);
    }
    
    /**
     * Same steps as truncateToTen but half-up, e.g. 123.45 at scale 1 gives 1234.5 / 10 = 123.45,
     * rounded to 123, so 123.0; 123.5 gives 124.0.
     */
    public static BigDecimal roundNearestTen(BigDecimal v, int scale){
        if (scale < 0)
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        
        BigDecimal temp = v.movePointRight(scale);
        temp = temp.divide(TEN,0,BigDecimal.ROUND_HALF_UP).multiply(TEN);
        return temp.movePointLeft(scale);
    }

    /**
     * Returns an empty string when s parses and passes, otherwise one message; the flags reject
     * negative, zero and positive values, tested in that order, and any parse failure, null
     * included, gives the generic message.
     */
    public static String checkNumber(String s, boolean lesszero, boolean zero, boolean morezero) {
        try {
            BigDecimal bd = new BigDecimal(s);
            if (lesszero && (bd.compareTo(BigDecimal.ZERO) == -1))
                return "You can not input a nagative figure!";
            else if (zero && (bd.compareTo(BigDecimal.ZERO) == 0))
                return "You can not input zero figure!";
            else if (morezero && (bd.compareTo(BigDecimal.ZERO) == 1))
                return "You can not input a positive figure!";
            else
                return "";
        } catch (Exception ex) {
            return "Please check what you input!";
        }
    }

    /**
     * The pattern is one leading 0 plus scale zeros after a point, e.g. scale 3 gives 0.000 and
     * scale 0 gives 0; the value goes through double first, and DecimalFormat rounds half-even by
     * default.
     */
    public static String setNumFormat (BigDecimal v, int scale) {
        String format = "0";
        for (int i = 0; i < scale; i++) {
            if (format.length() == 1){
                format += ".0";
            }else{
                format += "0";
            }
        }
         DecimalFormat df = new DecimalFormat(format);
        return df.format(v.doubleValue());
    }
    
    public static BigDecimal getRoundMasAmount(BigDecimal bd){        
        // Type 1 rounds up, 2 cuts to a multiple of five, 3 rounds down, 4 rounds to the nearest
        // five, and any other value rounds half-up, all at pos.headPoint places.
        switch(PosParameters.getPosParameterInt("pos.headRoundType")){
            case 1:
                return PosArith.roundUp(bd, PosParameters.getPosParameterInt("pos.headPoint"));
            case 2:
                return PosArith.roundFive(bd, PosParameters.getPosParameterInt("pos.headPoint"));
            case 3:
                return PosArith.roundDown(bd, PosParameters.getPosParameterInt("pos.headPoint"));
            case 4:
                return PosArith.roundNearestFive(bd, PosParameters.getPosParameterInt("pos.headPoint"));
            default:
                return PosArith.round(bd, PosParameters.getPosParameterInt("pos.headPoint"));
        }
    }

    public static BigDecimal getRoundLineTotalAftDisc(BigDecimal bd){        
        switch(PosParameters.getPosParameterInt("pos.detailRoundType")){
            case 1:
                return PosArith.roundUp(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
            case 2:
                return PosArith.roundFive(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
            case 3:
                return PosArith.roundDown(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
            case 4:
                return PosArith.roundNearestFive(bd, PosParameters.getPosParameterInt("pos.detailPoint"));    
            default:
                return PosArith.round(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
        } 
    }

    public static BigDecimal getRoundQty(BigDecimal bd){
        // There is no type 4 here, so that setting falls to the half-up default.
        switch(PosParameters.getPosParameterInt("pos.qtyRoundType")){
            case 1:
                return PosArith.roundUp(bd, PosParameters.getPosParameterInt("pos.qtyPoint"));
            case 2:
                return PosArith.roundFive(bd, PosParameters.getPosParameterInt("pos.qtyPoint"));
            case 3:
                return PosArith.roundDown(bd, PosParameters.getPosParameterInt("pos.qtyPoint"));
            default:
                return PosArith.round(bd, PosParameters.getPosParameterInt("pos.qtyPoint"));
        }
    }
    
    public static BigDecimal getRoundPrice(BigDecimal bd){
        // Only when this flag is Y does the price follow the detail rounding type; otherwise the
        // price always rounds up at pos.detailPoint.
        if ("Y".equals(PosParameters.getPosParameter("appSettingPriceRefToDetailType"))) {
            switch (PosParameters.getPosParameterInt("pos.detailRoundType")) {
                case 1:
                    return PosArith.roundUp(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
                case 2:
                    return PosArith.roundFive(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
                case 3:
                    return PosArith.roundDown(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
                case 4:
                    return PosArith.roundNearestFive(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
                default:
                    return PosArith.round(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
            }
        }else{
            return PosArith.roundUp(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
        }
    }
    

    public static BigDecimal getSHWRMasAmount(BigDecimal bd){
        return PosArith.round(bd, PosParameters.getPosParameterInt("pos.headPoint"));
    }

    public static BigDecimal getSHWRMasTaxAmount(BigDecimal bd) {        
        // Uses the larger of pos.headPoint and pos.currRoundPoint, e.g. 2 and 4 give 4 places.
        return PosArith.round(bd, PosParameters.getPosParameterInt("pos.headPoint")>=PosParameters.getPosParameterInt("pos.currRoundPoint")?PosParameters.getPosParameterInt("pos.headPoint"):PosParameters.getPosParameterInt("pos.currRoundPoint"));
    }

    public static BigDecimal getSHWRLineAmount(BigDecimal bd){
        return PosArith.round(bd, PosParameters.getPosParameterInt("pos.detailPoint"));
    }

    public static BigDecimal getSHWRLineTaxAmount(BigDecimal bd){
        return PosArith.round(bd, PosParameters.getPosParameterInt("pos.currRoundPoint"));
    }
}
