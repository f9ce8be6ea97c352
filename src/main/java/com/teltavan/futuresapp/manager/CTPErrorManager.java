/*
 * Loads the bundled error code dictionary once, when the singleton is created, into a map from
 * integer code to prompt text. getMessagePrompt is a plain map lookup. A load failure is logged
 * and leaves whatever entries were read before it.
 */
package com.teltavan.futuresapp.manager;

import com.blankj.utilcode.util.Utils;
import com.teltavan.futuresapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 错误码字典，随APP发布（res/raw/fqt_ctp_error.txt，每行“错误码|提示”）
 */
public class CTPErrorManager {
    private static final Logger LOGGER = Logger.getLogger("CTPErrorManager");

    /**
     * Built eagerly on class initialisation, so Utils.getApp() must already be available the first
     * time this class is touched.
     */
    private static CTPErrorManager instance = new CTPErrorManager();

    private final Map<Integer, String> errorMap = new HashMap<>();

    private CTPErrorManager() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Utils.getApp().getResources().openRawResource(R.raw.fqt_ctp_error), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int separator = line.indexOf('|');
                // separator > 0 skips lines without '|' and lines that start with it. For example,
                // " 3 | some text" stores key 3 with value "some text". A repeated code keeps the
                // last line read.
                if (separator > 0) {
                    errorMap.put(Integer.parseInt(line.substring(0, separator).trim()), line.substring(separator + 1).trim());
                }
            }
        } catch (Exception e) {
            LOGGER.severe("无法加载错误码字典:" + e);
        }
    }

    public static CTPErrorManager getInstance() {
        return instance;
    }

    /**
     * 返回错误码的提示，未知的错误码返回null
     */
    public String getMessagePrompt(int errorCode) {
        return errorMap.get(errorCode);
    }
}
