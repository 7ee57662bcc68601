// Stand-in for the OpenIDM host: an in-memory router and its workflow service.
import org.activiti.engine.delegate.BpmnError
import org.activiti.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration

class OpenIDM {
    Map objects = [:]

    def read(id) { objects[id] }
    def create(path, id, content) {
        content._id = id ?: UUID.randomUUID()
        objects[path + '/' + content._id] = content
    }
    def update(id, rev, content) { objects[id] = content }
    def delete(id, rev) { objects.remove(id) }
    /**
     * Ignores _queryId and filters by field equality in memory, whereas real OpenIDM runs the
     * named query from its configuration.
     */
    def query(path, params) { [result: objects.findAll { k, v -> k.startsWith(path + '/') && v[params.field] == params.value }*.value] }

    def startWorkflow(keycloakAccountid, userId) {
        def engine = new StandaloneInMemProcessEngineConfiguration(beans: [openidm: this, init: { println "Workflow started by $userId" }]).buildProcessEngine()
        try {
            engine.repositoryService.createDeployment().addClasspathResource('cc-edugainaccount-create.bpmn').deploy()
            engine.identityService.authenticatedUserId = userId
            engine.runtimeService.startProcessInstanceByKey('cc-edugainaccount-create', [keycloakAccountid: keycloakAccountid])
        } finally { engine.close() }
    }

    static void main(String[] args) {
        def idm = new OpenIDM()
        Eval.me(new File(args[0]).text).each { idm.create(*it) }
        try { idm.startWorkflow(args[1], args[2]) } catch (BpmnError e) { println "BPMN error $e.errorCode" }
        idm.objects.each { println it }
    }
}
