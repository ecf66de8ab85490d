package ws.mirirex.tigerearth.bams.view.fragment.customer;

import ws.mirirex.tigerearth.bams.view.fragment.fragment_customer_detail.AddCustomerFragment;

/**
 * The add-customer screen as CustomerFragment opens it.
 */
public class CustomerAddNewAddress_V2 extends AddCustomerFragment {
}
