/*
 * Holds one package order as thirteen strings. The constructor sets them all, and the getters read
 * them back. No setters are defined.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class AddNewPackage
{
    /**
     * The fields have package access, so classes in this package can read or assign them directly,
     * without going through the getters.
     */
    String  License_Code;
    String  Username;
    String  Email;
    String  Packet_size;
    String  User_Limit;
    String  Packet_price;
    String  Amount;
    /**
     * Amount, Vat and Total_amount are all stored as text, and no arithmetic links them here. Any
     * total must already be computed by whoever builds the object.
     */
    String  Vat;
    String  Total_amount;
    String  Packet_contact_name;
    String  Packet_customer_pay_type;
    String  Packet_note;
    String  Expire_Date;

    /**
     * The parameters follow the same order as the field declarations. All thirteen are strings, so
     * swapping two arguments still compiles. Callers must keep this order exactly.
     */
    public AddNewPackage( String license_Code, String username, String email, String packet_size, String user_Limit, String packet_price, String amount, String vat, String total_amount, String packet_contact_name, String packet_customer_pay_type, String packet_note, String expire_Date )
    {
        License_Code = license_Code;
        Username = username;
        Email = email;
        Packet_size = packet_size;
        User_Limit = user_Limit;
        Packet_price = packet_price;
        Amount = amount;
        Vat = vat;
        Total_amount = total_amount;
        Packet_contact_name = packet_contact_name;
        Packet_customer_pay_type = packet_customer_pay_type;
        Packet_note = packet_note;
        Expire_Date = expire_Date;
    }

    public String getLicense_Code()
    {
        return License_Code;
    }

    public String getUsername()
    {
        return Username;
    }

    public String getEmail()
    {
        return Email;
    }

    public String getPacket_size()
    {
        return Packet_size;
    }

    public String getUser_Limit()
    {
        return User_Limit;
    }

    public String getPacket_price()
    {
        return Packet_price;
    }

    public String getAmount()
    {
        return Amount;
    }

    public String getVat()
    {
        return Vat;
    }

    public String getTotal_amount()
    {
        return Total_amount;
    }

    public String getPacket_contact_name()
    {
        return Packet_contact_name;
    }

    public String getPacket_customer_pay_type()
    {
        return Packet_customer_pay_type;
    }

    public String getPacket_note()
    {
        return Packet_note;
    }

    public String getExpire_Date()
    {
        return Expire_Date;
    }
}
