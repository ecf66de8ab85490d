/*
 * Groups a batch of edited customers for upload: username, last_update_date, device and license,
 * plus a list of Customer_data wrappers that each hold one SQLiteCus. It can be built empty and
 * filled through setters, or built in one constructor call.
 */
package ws.mirirex.tigerearth.bams.sqlite.structure;

import java.util.ArrayList;

public class UploadEditCustomer {

    private String username;
    private String last_update_date;
    private String device;
    private String license;
    /**
     * The constructor, getter and setter all pass the same list reference, so changes made to the
     * list returned by getCustomer show up in this object.
     */
    private ArrayList<Customer_data> customer;


    /**
     * Leaves every field null, including the customer list, so getCustomer returns null until
     * setCustomer or the full constructor supplies a list.
     */
    public UploadEditCustomer() {
    }

    public UploadEditCustomer(String username, String last_update_date, String device, String license, ArrayList<Customer_data> customer) {
        this.username = username;
        this.last_update_date = last_update_date;
        this.device = device;
        this.license = license;
        this.customer = customer;
    }



    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(String last_update_date) {
        this.last_update_date = last_update_date;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public ArrayList<Customer_data> getCustomer() {
        return customer;
    }

    public void setCustomer(ArrayList<Customer_data> customer) {
        this.customer = customer;
    }

    /**
     * A static nested class, so a wrapper can be created without an enclosing UploadEditCustomer.
     * Its one field can be replaced through the setter.
     */
    public static class Customer_data {
        private SQLiteCus customer_data;

        public Customer_data(SQLiteCus customer_data) {
            this.customer_data = customer_data;
        }

        public SQLiteCus getCustomer_data() {
            return customer_data;
        }

        public void setCustomer_data(SQLiteCus customer_data) {
            this.customer_data = customer_data;
        }
    }

}
