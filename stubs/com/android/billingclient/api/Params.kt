// Stand-in for Google Play Billing's parameter builders (BillingFlowParams, PendingPurchasesParams, QueryProductDetailsParams, QueryPurchasesParams).
package com.android.billingclient.api

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    val subscriptionUpdateParams: SubscriptionUpdateParams?,
) {
    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        /**
         * An empty product list still builds params here, unlike Play Billing, whose build throws
         * when no product details are given.
         */
        private var update: SubscriptionUpdateParams? = null
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { this.list = list }
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams): Builder = apply { update = params }
        fun build(): BillingFlowParams = BillingFlowParams(list, update)
    }

    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(details: ProductDetails): Builder = apply { this.details = details }
            fun setOfferToken(token: String): Builder = apply { this.token = token }
            /**
             * Null product details or a missing offer token still build params here, unlike Play
             * Billing, which throws when the details are missing, or when a subscription's offer
             * token is.
             */
            fun build(): ProductDetailsParams = ProductDetailsParams(details, token)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class SubscriptionUpdateParams private constructor(val oldPurchaseToken: String?, val replacementMode: Int) {
        class Builder internal constructor() {
            private var token: String? = null
            private var mode = 0
            fun setOldPurchaseToken(token: String): Builder = apply { this.token = token }
            fun setSubscriptionReplacementMode(mode: Int): Builder = apply { this.mode = mode }
            fun build(): SubscriptionUpdateParams = SubscriptionUpdateParams(token, mode)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class PendingPurchasesParams private constructor(val oneTimeProducts: Boolean) {
    class Builder internal constructor() {
        private var oneTime = false
        fun enableOneTimeProducts(): Builder = apply { oneTime = true }
        /**
         * Building without enableOneTimeProducts succeeds here, unlike Play Billing, which throws.
         */
        fun build(): PendingPurchasesParams = PendingPurchasesParams(oneTime)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String?, val productType: String?) {
        class Builder internal constructor() {
            private var id: String? = null
            private var type: String? = null
            fun setProductId(id: String): Builder = apply { this.id = id }
            fun setProductType(type: String): Builder = apply { this.type = type }
            fun build(): Product = Product(id, type)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        fun setProductList(list: List<Product>): Builder = apply { this.list = list }
        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String?) {
    class Builder internal constructor() {
        private var type: String? = null
        fun setProductType(type: String): Builder = apply { this.type = type }
        /**
         * A product type that was never set still builds params here, unlike Play Billing, which
         * throws.
         */
        fun build(): QueryPurchasesParams = QueryPurchasesParams(type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
