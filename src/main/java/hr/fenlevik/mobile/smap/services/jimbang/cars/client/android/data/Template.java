/*
 * Holds a named payment template, made of an id, a name and a Payment, and passes it between
 * components as a Parcelable. The Parcel constructor and writeToParcel must keep the same field
 * order (id, name, payment), or reads will cast the wrong values. The short getters and setters at
 * the end read and write the same fields as the longer ones.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class Template
  implements IDataObject
{
  public static final Parcelable.Creator CREATOR = new TemplateCreator();
  private String templateId;
  private String templateName;
  private Payment payment;

  public Template()
  {
  }

  public Template(Parcel paramParcel)
  {
    this.templateId = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.templateName = 
      ((String)ParcelUtil.readValue(paramParcel));

    this.payment = 
      ((Payment)ParcelUtil.readValue(paramParcel));
  }

  /**
   * Leaves the id null, so a template built here has no id until setTemplateId or setId is called.
   */
  public Template(String paramString, Payment paramPayment)
  {
    this.templateId = null;
    this.templateName = paramString;
    this.payment = paramPayment;
  }

  public int describeContents()
  {
    return 0;
  }

  public final String getTemplateId()
  {
    return this.templateId;
  }

  public final void setPayment(Payment paramPayment)
  {
    this.payment = paramPayment;
  }

  public final void setTemplateId(String paramString)
  {
    this.templateId = paramString;
  }

  public final String getTemplateName()
  {
    return this.templateName;
  }

  public final void setTemplateName(String paramString)
  {
    this.templateName = paramString;
  }

  public final Payment getPayment()
  {
    return this.payment;
  }

  /**
   * Renders JSON-like text. String fields are wrapped in quotes unless null, which is printed
   * bare, and payment uses its own toString. For example, id "7" with no name and no payment gives
   * {"templateId":"7","templateName":null,"payment":null}.
   */
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("{");
    localStringBuilder.append("\"templateId\":");
    localStringBuilder.append(this.templateId == null ? null : 
      new StringBuilder().append("\"").append(this.templateId)
      .append("\"").toString());

    localStringBuilder.append(",\"templateName\":");
    localStringBuilder.append(this.templateName == null ? null : 
      new StringBuilder().append("\"").append(this.templateName)
      .append("\"").toString());

    localStringBuilder.append(",\"payment\":");
    localStringBuilder.append(this.payment);
    localStringBuilder.append("}");

    return localStringBuilder.toString();
  }

  /**
   * The flags argument is not used, so every field is written the same way in any context.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    ParcelUtil.writeValue(paramParcel, this.templateId);
    ParcelUtil.writeValue(paramParcel, this.templateName);
    ParcelUtil.writeValue(paramParcel, this.payment);
  }

  // Names the screens use for the fields above.
  public final String getId() { return this.templateId; }
  public final void setId(String value) { this.templateId = value; }
  public final String getName() { return this.templateName; }
  public final void setName(String value) { this.templateName = value; }
  public final void setDescription(String value) { this.templateName = value; }
}
