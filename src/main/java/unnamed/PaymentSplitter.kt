/*
 * Splits a total amount across added due items and builds one payment per item, set up through
 * chained setters before buildPayments runs. The first pass pays each item its minimum due in list
 * order. The second pass spends what is left topping items up toward their balance, again in list
 * order. Zero payments are dropped unless keepZeroAmounts is set.
 */
package unnamed

import com.common.app.data.remote.dto.payment.AwsProcessProductPaymentDto
import kotlin.math.max
import kotlin.math.min

class PaymentSplitter {
    private val items: MutableList<PaymentDueInfo> = mutableListOf()
    private var remainingAmount = 0.0
    private val payments: MutableList<AwsProcessProductPaymentDto> = mutableListOf()
    private var keepZeroAmounts = false
    private lateinit var productCategory: ProductCategory.ProductType

    fun buildPayments(): List<AwsProcessProductPaymentDto> {
        payments.clear()
        // The local copy leaves the configured amount unchanged, so building again gives the same
        // split.
        var remainingAmount = this.remainingAmount

        for (item in items) {
            // A negative minimum counts as zero and is capped by what remains; with 100 left and
            // minimums 30 and 50, the items get 30 and 50, leaving 20.
            val desiredMin = min(max(item.minimumDue, 0.0), remainingAmount)
            val productNumber = item.productNumber
            // productCategory is lateinit, so it must be set before building with any items.
            val productType = when (productCategory) {
                ProductCategory.ProductType.INSURANCE -> "insurance"

                ProductCategory.ProductType.MEMBERSHIP -> "membership"

            }
            payments.add(
                AwsProcessProductPaymentDto(
                    productNumber,
                    productType,
                    desiredMin
                )
            )

            // BigDecimal subtraction keeps binary rounding drift out of the running remainder.
            val temp =
                remainingAmount.toBigDecimal() - desiredMin.toBigDecimal()
            remainingAmount = temp.toDouble()
        }

        var i = 0
        // Payments hold one entry per item in the same order, so index i matches the current item.
        for (item in items) {
            val balanceDue = item.balanceAmount

            val extra = (balanceDue.toBigDecimal() - payments[i].paymentDueAmount.toBigDecimal())
            // With balances 80 and 60, the first item's shortfall of 50 is capped at the remaining
            // 20, giving 50 and 50 and leaving 0.
            val extraDbl = min(max(extra.toDouble(), 0.0), remainingAmount).toBigDecimal()

            payments[i].paymentDueAmount =
                (payments[i].paymentDueAmount.toBigDecimal() + extraDbl).toDouble()
            remainingAmount = (remainingAmount.toBigDecimal() - extraDbl).toDouble()

            i++
        }
        if (!keepZeroAmounts) {
            return payments.filter { po -> po.paymentDueAmount > 0 }
        }
        return payments
    }

    fun setKeepZeroAmounts(doKeepZeroAmounts: Boolean): PaymentSplitter {
        this.keepZeroAmounts = doKeepZeroAmounts
        return this
    }

    fun setRemainingAmount(amount: Double): PaymentSplitter {
        this.remainingAmount = amount
        return this
    }

    fun addItem(item: PaymentDueInfo?): PaymentSplitter {
        // A null item is ignored.
        item?.also { items.add(it) }
        return this
    }

    fun setProductCategory(productType: ProductCategory.ProductType): PaymentSplitter {
        this.productCategory = productType
        return this
    }
}
