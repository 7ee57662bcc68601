/*
 * Runs the BPMN account-creation workflow against the in-memory OpenIDM stub. The tests check the
 * identity it links and the error codes it raises.
 */
import org.junit.Test

class WorkflowTest {
    def idm = new OpenIDM(), kc = 'system/keycloak/account'

    /**
     * Seeds an organization, a reseda user and a keycloak account merged with the given fields. It
     * requires that the workflow removes the account, and returns the identity referenced by the
     * stored edugain object.
     */
    def run(Map account) {
        idm.create('managed/organization', 'O', [code: 'O', unit: 'U'])
        idm.create('system/reseda/user', 'r', [ou: 'U->V'])
        idm.create(kc, 'kc', [givenName: 'J', lastName: 'Doe', email: 'j@x'] + account)
        idm.startWorkflow('kc', 'admin')
        assert !idm.read(kc + '/kc')
        idm.read(idm.objects.values().find { it.type == 'edugain' }.identity._ref)
    }

    def error(id) { try { idm.startWorkflow(id, 'admin') } catch (e) { e.errorCode } }

    @Test void newIdentity() {
        // A taken 'jdoe' forces the suffix, hence the expected 'jdoe2'.
        idm.create('managed/identity', 'jdoe', [:])
        def identity = run(altOu: 'U')
        assert identity._id == 'jdoe2' && identity.createdBy.endsWith('/admin') && identity.organization
    }

    @Test void resedaOrganization() { assert run(altUid: 'r').organization }

    @Test void existingIdentity() {
        idm.create('managed/identity', 'x', [mail: 'j@x'])
        assert run([:])._id == 'x'
    }

    @Test void errors() {
        def account = idm.create(kc, 'kc', [:])
        assert error('none') == 'notFound' && error('kc') == 'noEmail'
        account.email = 'j@x'
        // Each pass adds another ccaccount with the same email, so the error is checked with one
        // match and with two.
        2.times { idm.create('managed/ccaccount', null, [email: 'j@x']); assert error('kc') == 'IDMEmailExists' }
    }
}
