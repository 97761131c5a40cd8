package app.pay;

import java.util.Map;

/**
 * The map Alipay's payV2 answers with: resultStatus ("9000" is paid), result and memo.
 */
public class AlipayResult {
    private final String resultStatus;
    private final String result;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
