package com.hzy.wif.fragment.customer

import com.hzy.wif.fragment.field.FieldFragment

/**
 * 客源分析: page 1 of SaleCustomerFragment, the customer analysis page of the H5 site (pageH5).
 */
class SaleCustomerAnalysisFragment : FieldFragment() {
    /**
     * Loads pageH5 followed by "customerAnalysis", with the same query as FieldFragment.
     */
    override val page = "customerAnalysis"
}
