package com.prirebex.model;

/**
 * Reads the string returned by the Alipay PayTask, of the form
 * "resultStatus={..};result={..};memo={..}". resultStatus "9000" means paid, "8000" pending.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the next "};" (or the last "}"), or null when the key is absent.
     */
    private static String getValue(String rawResult, String key) {
        // The "={" in the prefix keeps "result" from matching inside "resultStatus". rawResult
        // must not be null.
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // For "resultStatus={9000};..." start is 14 and end is 18, giving "9000". A value that
        // contains "};" is cut off there.
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf('}');
        }
        return rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
