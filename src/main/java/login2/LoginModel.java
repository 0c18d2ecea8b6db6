/*
 * Value class holding one flag. equals compares that flag, and hashCode matches Boolean.hashCode,
 * so equal models hash alike. The constructor always sets the flag to false, so every instance it
 * builds equals every other.
 */
package login2;

public final class LoginModel {

    public final boolean thirdPartyFederation;

    public LoginModel() {
        this.thirdPartyFederation = false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginModel)) {
            return false;
        }
        return this.thirdPartyFederation == ((LoginModel) o).thirdPartyFederation;
    }

    @Override
    public final int hashCode() {
        return this.thirdPartyFederation ? 1231 : 1237;
    }

    @Override
    public final String toString() {
        return "LoginModel(thirdPartyFederation=" + this.thirdPartyFederation + ")";
    }

}
