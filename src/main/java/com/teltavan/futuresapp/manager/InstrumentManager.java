/*
 * Holds the exchange, product and instrument lists in one shared instance. Lombok's @Data supplies
 * the getters and setters for the list fields. The two lookups scan productList and instrumentList
 * linearly and return the first match or null.
 */
package com.teltavan.futuresapp.manager;

import com.teltavan.futuresapp.model.common.InstrumentModel;
import com.teltavan.futuresapp.model.common.ProductModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 交易所、品种和各类合约列表（启动页加载）。set方法保存传入的列表本身。
 */
@Data
public class InstrumentManager {
    /**
     * Eager singleton. The lists start empty, never null, until a setter replaces them.
     */
    private static InstrumentManager instance = new InstrumentManager();

    private List<String> exchangeList = new ArrayList<>();
    private List<ProductModel> productList = new ArrayList<>();
    private List<InstrumentModel> instrumentList = new ArrayList<>();
    private List<InstrumentModel> combinationInstrumentList = new ArrayList<>();
    private List<InstrumentModel> mainInstrumentList = new ArrayList<>();
    private List<InstrumentModel> submainInstrumentList = new ArrayList<>();
    private List<InstrumentModel> continuousMainInstrumentList = new ArrayList<>();
    private List<InstrumentModel> nightInstrumentList = new ArrayList<>();
    private List<InstrumentModel> optionInstrumentList = new ArrayList<>();

    private InstrumentManager() {
    }

    public static InstrumentManager getInstance() {
        return instance;
    }

    /**
     * 找不到时返回null
     */
    public ProductModel getProductByID(String productID) {
        // Linear scan in list order; with duplicate IDs the first entry wins.
        for (ProductModel productModel : productList) {
            if (productModel.getProductID().equals(productID)) {
                return productModel;
            }
        }
        return null;
    }

    /**
     * 在单一合约列表中查找，找不到时返回null
     */
    public InstrumentModel getInstrumentByCode(String code) {
        // Searches only instrumentList, so codes held only in the combination, main, continuous,
        // night or option lists are not found here.
        for (InstrumentModel instrumentModel : instrumentList) {
            if (instrumentModel.getInstrumentCode().equals(code)) {
                return instrumentModel;
            }
        }
        return null;
    }
}
