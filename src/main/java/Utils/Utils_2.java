/*
 * Helper methods for an Android app: finding the position of a matching item in a Spinner,
 * resizing a Bitmap to fit a box, copying files, checking network connectivity, checking and
 * padding numeric strings, and spelling an amount out in Romanian words with lei and bani. Each
 * Spinner lookup scans the adapter items in order, casts each one to a single expected type, and
 * returns the first matching position or 0. Spelling starts at NumberToString, which splits the
 * amount at the decimal point. It sends each side to GetWholenumberToString or
 * GetTheRrestOfTheNumber. GetWholenumberToString cuts the digits into groups of three from the
 * right and names each group with GetnumberToString3Digits. The class has no fields, so its
 * methods share no state.
 */
package Utils;

import DataEntities.PeriodInfo;

import PrivaRa.CoteTva;
import PrivaRa.CoteTva2;
import PrivaRa.Division2;
import PrivaRa.Firm2;
import PrivaRa.Series;
import PrivaRa.Series2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.StringTokenizer;

public class Utils_2 {





    public int getPeriodIndex1(Spinner spinner, PeriodInfo period) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                // A null period or a null from or to date throws NullPointerException inside the
                // try, which is printed, so the method returns 0.
                PeriodInfo routeInfo = (PeriodInfo) spinner.getItemAtPosition(i);
                // Date.getDate() is the day of the month. So two periods match here when the
                // day, month and year of both their from and to dates
                // agree. Returns the first matching position, or 0 when none matches or an item is
                // not a PeriodInfo.
                if (routeInfo.getFromDate().getDate() == period.getFromDate().getDate()  &&
                        routeInfo.getFromDate().getMonth() == period.getFromDate().getMonth()  &&
                        routeInfo.getFromDate().getYear() == period.getFromDate().getYear() &&

                        routeInfo.getToDate().getDate() == period.getToDate().getDate()  &&
                        routeInfo.getToDate().getMonth() == period.getToDate().getMonth()  &&
                        routeInfo.getToDate().getYear() == period.getToDate().getYear() ) {
                    index = i;

                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }



    /**
     * Like getPeriodIndex, but matches on getID() compared with ==. It returns the first position
     * whose ID equals the period's, or 0 when none does or when an item cannot be cast to
     * PeriodInfo.
     */
    public int getPeriodIndex5(Spinner spinner, PeriodInfo period) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                PeriodInfo routeInfo = (PeriodInfo) spinner.getItemAtPosition(i);

                if (   routeInfo.getID() == period.getID()) {
                    index = i;

                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }





    /**
     * Scales the image to fit within maxWidth by maxHeight while keeping its aspect ratio. A zero
     * or negative limit returns the same Bitmap unchanged.
     */
    public Bitmap Resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // A box relatively wider than the image keeps maxHeight and derives the width;
            // otherwise it keeps maxWidth and derives the height. Example: a 400x200 image in a
            // 300x100 box has ratios 2 and 3, giving 200x100. A 200x400 image in a 100x200 box
            // gives 100x200. The derived side stays within the box.
            if (ratioMax > ratioBitmap) {
                // The int casts truncate toward zero, so a derived side of 333.3 becomes 333.
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }





    /**
     * Copies in 16384-byte chunks until read returns -1 at end of stream. Neither stream is closed
     * here, so the caller must close both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16384];
        int lengthRead;
        while ((lengthRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, lengthRead);
        }
    }



    /**
     * Returns the text after the last '/', trimmed. With no '/', lastIndexOf gives -1 and the
     * whole string is kept; a string ending in '/' gives an empty name. Example:
     * "files/2/report.pdf " gives "report.pdf".
     */
    public String GetFileNameFromDownloadLink(String downloadLink)
    {
        String fileName="";
        int startIndex = downloadLink.lastIndexOf('/');

        fileName = downloadLink.substring(startIndex + 1).trim();

        return fileName;
    }


    /**
     * Forces exactly two digits after the first dot by padding or cutting, never rounding: "5"
     * gives "5.00", "5." gives "5.00", "5.1" gives "5.10" and "5.678" gives "5.67". No check is
     * made that the characters are digits, and a null amount throws NullPointerException.
     */
    public String formatNumber(String amount)
    {
        if(!amount.contains("."))
        {
            amount = amount + ".00";
        }
        else
        {
            int dotIndex = String.valueOf(amount).indexOf(".");
            // 994.41
            String lastDigits = amount.substring(dotIndex+1, amount.length());

            if(lastDigits.length() == 1)
            {
                amount = amount + "0";
            }
            else if(lastDigits.length() == 0)
            {
                amount = amount + "00";
            }
            else if(lastDigits.length() > 2)
            {
                // dotIndex+3 keeps the dot and the first two fraction digits.
                amount = amount.substring(0, dotIndex+3);
            }


        }

        return amount;
    }

    /**
     * True when Integer.parseInt accepts the value. A leading sign is allowed, but a decimal
     * point, spaces or a value beyond the int range give false, and so does null.
     */
    public boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Matches CoteTva2 items on their guid, ignoring case. A null guid argument never matches. An
     * item with a null guid, or of another type, throws inside the try; the exception is printed
     * and the result is 0.
     */
    public int getCoteTva21Index(Spinner spinner, String guid) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                CoteTva2 coteTva = (CoteTva2) spinner.getItemAtPosition(i);
                if (coteTva.getGuid().equalsIgnoreCase(guid)) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * Same guid search as getCoteTva21Index, but casts the items to CoteTva.
     */
    public int getCoteTvaIndex(Spinner spinner, String guid) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                CoteTva coteTva = (CoteTva) spinner.getItemAtPosition(i);
                if (coteTva.getGuid().equalsIgnoreCase(guid)) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * Matches CoteTva items on getText(), ignoring case, rather than on guid.
     */
    public int getCoteTva2Index(Spinner spinner, String coteTva2) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                CoteTva coteTva = (CoteTva) spinner.getItemAtPosition(i);
                if (coteTva.getText().equalsIgnoreCase(coteTva2)) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }
    /**
     * Matches CoteTva2 items on getText(), ignoring case.
     */
    public int getCoteTva3Index(Spinner spinner, String coteTva3) {
        int index = 0;
        try {
            for (int i=0;i<spinner.getCount();i++){
                CoteTva2 coteTva = (CoteTva2) spinner.getItemAtPosition(i);
                if (coteTva.getText().equalsIgnoreCase(coteTva3)) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }


    /**
     * Matches Division2 items by getName(), ignoring case. The first of several equal names wins,
     * and a miss gives 0.
     */
    public int getDivision2Index(Spinner spinner, String divisionName) {
        int index = 0;
        try {
            for (int i=0;i<spinner.getCount();i++){
                Division2 division2 = (Division2) spinner.getItemAtPosition(i);
                if (division2.getName().equalsIgnoreCase(divisionName)) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    public int daysBetween(Date d1, Date d2) {
        // Days are counted between the local calendar dates, so a date on the next calendar day
        // gives 1 whatever the time of day, and a 23- or 25-hour day of a clock change still
        // counts as one. The result is negative when d2 is before d1.
        long difference = new Date(d2.getYear(), d2.getMonth(), d2.getDate()).getTime()
                - new Date(d1.getYear(), d1.getMonth(), d1.getDate()).getTime();
        // Rounding absorbs the hour gained or lost at a clock change: a 23-hour gap gives 0.958,
        // which rounds to 1. The divisor 86,400,000 fits in an int.
        return (int) Math.round(difference / (double) (1000 * 60 * 60 * 24));
    }

    /**
     * Expects String items and compares them ignoring case. A non-String item throws
     * ClassCastException, which is printed, and the result is 0.
     */
    public int getStringIndex(Spinner spinner, String strString) {
        int index = 0;
        try {
            for (int i=0;i<spinner.getCount();i++){
                String  str = (String) spinner.getItemAtPosition(i);
                if (str.equalsIgnoreCase(strString)) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }


    /**
     * Matches Firm2 items by getFirmName(), ignoring case, and returns 0 on a miss or a failed
     * cast.
     */
    public int getFirm2Index(Spinner spinner, String firmName) {
        int index = 0;
        try {
            for (int i=0;i<spinner.getCount();i++){
                Firm2 firm = (Firm2) spinner.getItemAtPosition(i);
                if (firm.getFirmName().equalsIgnoreCase(firmName)) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * Same comparison as getPeriodIndex1: getDate() is the day of the month. A miss or a failed
     * cast returns 0, which is the first spinner item.
     */
    public int getPeriodIndex(Spinner spinner, PeriodInfo period) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                PeriodInfo routeInfo = (PeriodInfo) spinner.getItemAtPosition(i);
                if (routeInfo.getFromDate().getDate() == period.getFromDate().getDate()  &&
                        routeInfo.getFromDate().getMonth() == period.getFromDate().getMonth()  &&
                        routeInfo.getFromDate().getYear() == period.getFromDate().getYear() &&

                        routeInfo.getToDate().getDate() == period.getToDate().getDate()  &&
                        routeInfo.getToDate().getMonth() == period.getToDate().getMonth()  &&
                        routeInfo.getToDate().getYear() == period.getToDate().getYear() ) {
                    index = i;

                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * Matches Series2 items when the series name and the document name are equal with case counted
     * and the first numbers are equal by ==. A null series argument throws inside the try, and the
     * result is 0.
     */
    public int getSeries2Index(Spinner spinner, Series2 series) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                Series2 _series = (Series2) spinner.getItemAtPosition(i);
                if (_series.getSeriesName().equals(series.getSeriesName()) &&
                        _series.getDocumentName().equals(series.getDocumentName()) &&
                        _series.getSeriesFirstNumber() ==  series.getSeriesFirstNumber()
                        ) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * Same three-field match as getSeries2Index, applied to Series items.
     */
    public int getSeriesIndex(Spinner spinner, Series series) {
        int index = 0;

        try {
            for (int i=0;i<spinner.getCount();i++){
                Series _series = (Series) spinner.getItemAtPosition(i);
                if (_series.getSeriesName().equals(series.getSeriesName()) &&
                        _series.getDocumentName().equals(series.getDocumentName()) &&
                        _series.getSeriesFirstNumber() ==  series.getSeriesFirstNumber()
                        ) {
                    index = i;
                    break;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }


    /**
     * Each step catches and prints its own exception. If opening src fails, the stream stays null
     * and the later read throws NullPointerException, which this method does not catch. If
     * opening dst fails, the source stream is closed and nothing is copied.
     */
    public void copyFile(File src, File dst)
    {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        OutputStream out = null;
        try {
            // FileOutputStream empties an existing dst before anything is copied.
            out = new FileOutputStream(dst);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                if (in != null)
                    in.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return;
        }
        // The loop stops on a return of 0 or less. read returns -1 at end of file and does not
        // return 0 for a non-empty buffer.
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // A failed read is only printed. Both streams are still closed below, and dst keeps
            // whatever was written before the failure.
            e.printStackTrace();
        }

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each close has its own catch, so out is still closed when closing in fails.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * True when an active network exists and is connected or connecting. getActiveNetworkInfo
     * returns null when there is none, so the null check must come before the second call.
     */
    public boolean isOnline1(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null &&
                connMgr.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Same check as isOnline1.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connMgr.getActiveNetworkInfo() != null &&
                connMgr.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Accepts whatever Double.parseDouble accepts, including exponents such as "1e3" and
     * surrounding whitespace. Only NumberFormatException is caught, so a null argument throws
     * NullPointerException to the caller.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * True only when the string parses as a float and its first dot is followed by exactly two
     * characters. "1.25" is true. "1.2" fails reading the second character and is false. "1.250"
     * finds a third character and is false, and a string with no dot is false.
     */
    public boolean isFloatWith2Decimals (String string) {
        try {
            Float.parseFloat(string );
            int dotIndex = 0;

            if (string.contains(".")) {
                dotIndex = String.valueOf(string).indexOf(".");

                char char1 = string.charAt(dotIndex + 1);
                char char2 = string.charAt(dotIndex + 2);

                for(int i = 0; i < string.length(); i++)
                {
                    try {
                        char char3 = string.charAt(dotIndex + 3);

                        Log.e("char: ", "" + char3);

                        if (char3 != ' ')
                            return false;
                    }
                    catch (Exception e)
                    {
                        // Running past the end at dotIndex+3 signals that exactly two characters
                        // follow the dot.
                        return true;
                    }
                }

            }
        }
        catch(Exception e)
        {
            return false;
        }
        return false;
    }

    /**
     * True when Float.parseFloat accepts the string; any exception, including the one for null,
     * gives false.
     */
    public boolean isFloat (String string) {
        try {
            Float.parseFloat(string);

        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    /**
     * Spells a string of digits as words by taking groups of three from the right and prepending
     * each group's words and scale word to the text built so far. Example "1500": group "500"
     * gives "cinci sute " plus a space, then group "1" at the thousands position gives " o mie ".
     * The result is " o mie cinci sute  ", and NumberToString collapses its spaces later.
     */
    public String GetWholenumberToString(String wholeNumberPart)
     {
        String returnText = "";
        int sepIndex = 0;

        while ((wholeNumberPart.length() > 0)) {
             int separator = 0;
             // Takes 3 digits while at least three remain, otherwise the whole remainder, so the
             // leftmost group may have 1 or 2 digits: "12345" splits into "345" and then "12".
             if (wholeNumberPart.length() >= 3) {
                 separator = 3;
             }
             else if (wholeNumberPart.length() >= 2)
                 separator = 2;
             else if (wholeNumberPart.length() >= 1)
                 separator = 1;

             // take the last (up to) three digits of what is left
             String newNumberForProcessing = wholeNumberPart.substring(wholeNumberPart.length() - separator);
             wholeNumberPart = wholeNumberPart.substring(0, wholeNumberPart.length() - separator);

             // intro collects "de" when the group's words contain "zeci", or contain "sute" above
             // the units group, followed by the scale phrase; the whole of it goes after the
             // group's words.
             String intro = "";

             // if the part has 'zeci' or if the part has 'sute' and  this isn't the on units part

             if (GetnumberToString3Digits(newNumberForProcessing).contains("zeci") || (GetnumberToString3Digits(newNumberForProcessing).contains("sute") && (sepIndex != 0)))
                 intro = "de";

             // if the number of thousends is 'one' instead of saying 'one thousand' we say 'a thousand'

             if (sepIndex > 0 && (newNumberForProcessing.equals("001") || newNumberForProcessing.equals("01") || newNumberForProcessing.equals("1"))) {

                 // A group equal to 1 above the units group is written as the singular scale
                 // phrase alone, replacing the group's own words, so "1000" gives " o mie " rather
                 // than "unu mi".
                 switch (sepIndex) {

                     case 1:
                     {
                         intro += " o mie ";
                         break ;

                     }
                     case 2:
                     {
                         intro += " un milion ";
                         break ;

                     }
                     case 3:
                     {
                         intro += " un miliard ";
                         break ;

                     }
                     case 0:
                     {
                         intro += " ";
                         break ;

                     }
                 }
            // Only intro is prepended here. The words for 1 contain neither "zeci" nor "sute", so
            // intro is just the scale phrase.
            returnText = intro + returnText;
             }
             else if (sepIndex > 0 && (newNumberForProcessing.equals("002") || newNumberForProcessing.equals("02") || newNumberForProcessing.equals("2"))) {
                 // A group equal to 2 above the units group also gets one fixed phrase per scale,
                 // again replacing the group's own words.
                 switch (sepIndex) {
                     case 1:
                     {
                         intro += " doua mi ";
                         break ;

                     }
                     case 2:
                     {
                         intro += " doua milioane ";
                         break ;

                     }
                     case 3:
                     {
                         intro += " doua miliarde ";
                         break ;

                     }
                     case 0:
                     {
                         intro += " ";
                         break ;

                     }
                 }
            returnText = intro + returnText;
             }

             else {

                 // Every other group is written as its words, then intro, which may begin with
                 // "de", then the scale word for its position. For example, "20000" gives
                 // "douazeci de mi ".
                 switch (sepIndex) {
                     case 0:
                     {
                         intro += " ";
                         break ;

                     }
                     case 1:
                     {
                         intro += " mi ";
                         break ;

                     }
                     case 2:
                     {
                         intro += " milioane ";
                         break ;

                     }
                     case 3:
                     {
                         intro += " miliarde ";
                         break ;

                     }
                 }

            // A group of all zeros spells to an empty string and is skipped together with its
            // scale word, so "1000000" gives only " un milion ".
            if (GetnumberToString3Digits(newNumberForProcessing).length() > 0)
                returnText = GetnumberToString3Digits(newNumberForProcessing) + intro + returnText;
             }
             // sepIndex counts groups from the right, and group n stands for its value times 1000
             // to the power n. Scale words exist for n from 1 to 3.
             sepIndex++;
         }

        // The units group is built first, so it sits at the end, and any "de" it added is dropped
        // here: "50" builds "cincizeci de " and returns "cincizeci ".
        if(returnText.endsWith("de ") == true)
        {
            returnText = returnText.substring(0, returnText.length()-3);
        }

        return returnText;
}

     /**
      * Spells each character as a separate digit word, in order: "1234" gives "unu doi trei patru
      * ". A non-digit makes Integer.parseInt throw NumberFormatException, which propagates to the
      * caller.
      */
     public String GetTheRrestOfTheNumber(String numbersToTranslate)
     {
          String returnText = "";

          while (numbersToTranslate.length() > 0) {
               switch (Integer.parseInt(String.valueOf(numbersToTranslate.toCharArray()[0]))) {
                         case 1:
                         {
                              returnText += "unu ";
                              break ;
                         }
                         case 2:
                         {
                              returnText += "doi ";
                              break ;
                         }
                         case 3:
                         {
                              returnText += "trei ";
                              break ;
                         }
                         case 4:
                         {
                              returnText += "patru ";
                              break ;
                         }
                         case 5:
                         {
                              returnText += "cinci ";
                              break ;
                         }
                         case 6:
                         {
                              returnText += "sase ";
                              break ;
                         }
                         case 7:
                         {
                              returnText += "sapte ";
                              break ;
                         }
                         case 8:
                         {
                              returnText += "opt ";
                              break ;
                         }
                         case 9:
                         {
                              returnText += "noua ";
                              break ;
                         }
                         case 0:
                         {
                              returnText += "zero ";
                              break ;
                         }

                         }
               // Drops the handled first character; the loop ends once the string is empty.
               numbersToTranslate = numbersToTranslate.substring(1);

               }


          return returnText;

}
     /**
      * Spells a group of 1 to 3 digits, recursing on the remaining digits for hundreds and for
      * tens with a units digit. A leading 0 adds nothing, so "000" gives "" and "007" gives "sapte
      * "; only a lone "0" gives "zero ". Any other length returns "", and a non-digit throws
      * NumberFormatException.
      */
     public String GetnumberToString3Digits(String currentPart)
     {
          String newPart = "";
          if (currentPart.length() == 3) {
               switch (Integer.parseInt(String.valueOf(currentPart.toCharArray()[0]))) {
                         case 1:
                         {
                              newPart = "o suta ";
                              break ;
                         }
                         case 2:
                         {
                              newPart = "doua sute ";
                              break ;
                         }
                         case 3:
                         {
                              newPart = "trei sute ";
                              break ;
                         }
                         case 4:
                         {
                              newPart = "patru sute ";
                              break ;
                         }
                         case 5:
                         {
                              newPart = "cinci sute ";
                              break ;
                         }
                         case 6:
                         {
                              newPart = "sase sute ";
                              break ;
                         }
                         case 7:
                         {
                              newPart = "sapte sute ";
                              break ;
                         }
                         case 8:
                         {
                              newPart = "opt sute ";
                              break ;
                         }
                         case 9:
                         {
                              newPart = "noua sute ";
                              break ;
                         }
                         }
               // Recurses on the last two digits, so "215" gives "doua sute " followed by
               // "cincisprezece ".
               newPart += GetnumberToString3Digits(currentPart.substring(1));

               }

          else if (currentPart.length() == 2) {
               // Each of 10 to 19 has a single word and needs no recursion.
               if (currentPart.toCharArray()[0] == '1') {
                    switch (Integer.parseInt(String.valueOf(currentPart.toCharArray()[1]))) {
                              case 0:
                              {
                                   newPart = "zece ";
                                   break ;
                              }
                              case 1:
                              {
                                   newPart = "unsprezece ";
                                   break ;
                              }
                              case 2:
                              {
                                   newPart = "douasprezece ";
                                   break ;
                              }
                              case 3:
                              {
                                   newPart = "treisprezece ";
                                   break ;
                              }
                              case 4:
                              {
                                   newPart = "patrusprezece ";
                                   break ;
                              }
                              case 5:
                              {
                                   newPart = "cincisprezece ";
                                   break ;
                              }
                              case 6:
                              {
                                   newPart = "saisprezece ";
                                   break ;
                              }
                              case 7:
                              {
                                   newPart = "saptesprezece ";
                                   break ;
                              }
                              case 8:
                              {
                                   newPart = "optsprezece ";
                                   break ;
                              }
                              case 9:
                              {
                                   newPart = "nouasprezece ";
                                   break ;
                              }
                              }
                    }

               else {
                    // A leading 0 falls to default and adds no tens word.
                    switch (Integer.parseInt(String.valueOf(currentPart.toCharArray()[0]))) {
                              case 2:
                              {
                                   newPart = "douazeci ";
                                   break ;
                              }
                              case 3:
                              {
                                   newPart = "treizeci ";
                                   break ;
                              }
                              case 4:
                              {
                                   newPart = "patruzeci ";
                                   break ;
                              }
                              case 5:
                              {
                                   newPart = "cincizeci ";
                                   break ;
                              }
                              case 6:
                              {
                                   newPart = "saizeci ";
                                   break ;
                              }
                              case 7:
                              {
                                   newPart = "saptezeci ";
                                   break ;
                              }
                              case 8:
                              {
                                   newPart = "optzeci ";
                                   break ;
                              }
                              case 9:
                              {
                                   newPart = "nouazeci ";
                                   break ;
                              }
                              default:
                              {
                                   newPart = "";
                                   break ;
                              }
                              }
                    // Only a non-zero units digit is spelled, joined by "si " when there is a tens
                    // word: "21" gives "douazeci si unu ", "20" gives "douazeci " and "05" gives
                    // "cinci ".
                    if (Integer.parseInt(String.valueOf(currentPart.toCharArray()[1])) > 0) {
                         if (Integer.parseInt(String.valueOf(currentPart.toCharArray()[0])) > 0)
                              newPart += "si ";
                         newPart += GetnumberToString3Digits(currentPart.substring(1));
                         }
                    }
               }
          else if (currentPart.length() == 1) {
               // A single digit, 0 included, is spelled; in this method this is the only path that
               // yields "zero ".
               switch (Integer.parseInt(String.valueOf(currentPart.toCharArray()[0]))) {
                         case 1:
                         {
                              newPart = "unu ";
                              break ;
                         }
                         case 2:
                         {
                              newPart = "doi ";
                              break ;
                         }
                         case 3:
                         {
                              newPart = "trei ";
                              break ;
                         }
                         case 4:
                         {
                              newPart = "patru ";
                              break ;
                         }
                         case 5:
                         {
                              newPart = "cinci ";
                              break ;
                         }
                         case 6:
                         {
                              newPart = "sase ";
                              break ;
                         }
                         case 7:
                         {
                              newPart = "sapte ";
                              break ;
                         }
                         case 8:
                         {
                              newPart = "opt ";
                              break ;
                         }
                         case 9:
                         {
                              newPart = "noua ";
                              break ;
                         }
                         case 0:
                         {
                              newPart = "zero ";
                              break ;
                         }
                         }
               }
          return newPart;

}
     /**
      * Spells an amount, with "lei" after the whole part and "bani" after the fraction. Any
      * exception returns the text built so far. That text is "" because textuALNumar is only
      * assigned once a branch's expression has finished.
      */
     public String NumberToString(String value)
     {
          String textuALNumar = "";
         try{
              // A comma separator is treated as a dot, so "12,5" and "12.5" read the same.
              value = value.replace(",", ".");

             StringTokenizer tokens = new StringTokenizer(value, ".");


             String fractionalPart = "";
             String wholeNumberPart = value;


          // With a dot, the first two tokens are taken. "12." or ".5" yields a single token, so
          // the second nextToken throws NoSuchElementException and the method returns "".
          if (value.contains("."))
          {
           wholeNumberPart = tokens.nextToken();
           fractionalPart = tokens.nextToken();
          }


          if (!fractionalPart.equals(""))
          {

           // at most 3 digits after the decimal point
           if (fractionalPart.length() <= 3)
           {

            // A single fraction digit is tenths, so "5" is padded to "50" and read as 50 bani.
            if (fractionalPart.length() == 1)
             fractionalPart = fractionalPart + "0";
            // "00" is named explicitly because GetWholenumberToString("00") returns an empty
            // string.
            if (fractionalPart.equals("00"))
             textuALNumar = GetWholenumberToString(wholeNumberPart) + "lei si zero bani";
            else
             textuALNumar = GetWholenumberToString(wholeNumberPart) + "lei" + " si " + GetWholenumberToString(fractionalPart) + "bani";
           }
           else
           {
            // Fractions longer than three digits are read digit by digit: "1.2345" gives "unu lei
            // si doi trei patru cinci bani" once spaces are collapsed.
            textuALNumar = GetWholenumberToString(wholeNumberPart) + "lei" + " si " + GetTheRrestOfTheNumber(fractionalPart) +  "bani";
           }



          }
          else
          {
           // Without a fraction only the whole part is spelled: "1500" gives " o mie cinci sute
           // lei" after the spaces are collapsed.
           textuALNumar = GetWholenumberToString(wholeNumberPart) + "lei";
          }

          // Runs of spaces are collapsed first, so "zero  mi" from a leading 0 group becomes "zero
          // mi" and matches below.
          textuALNumar = textuALNumar.replaceAll(" +", " ");
         textuALNumar = textuALNumar.replace("zero miliarde", "");
         textuALNumar = textuALNumar.replace("zero milioane", "");
         // "zero mi" is removed after the longer forms; in the other order it would also strip the
         // start of "zero milioane" and "zero miliarde". Example: "0001" builds "zero mi unu lei",
         // which becomes " unu lei".
         textuALNumar = textuALNumar.replace("zero mi", "");
         // Removing a phrase leaves two spaces side by side, so they are collapsed again.
         textuALNumar = textuALNumar.replaceAll(" +", " ");
         return textuALNumar;
         }
         catch(Exception e)
         {
              return textuALNumar;
         }
    }
}
